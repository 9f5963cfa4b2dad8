/*
 * Tints a password field's frame image green while the field has focus and gray once focus leaves.
 * The image changed is the ImageView given to the constructor, not the view whose focus changed.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class PwdFieldFocusListener implements View.OnFocusChangeListener {
	final MyBroadPwdMdfActivity activity;
	final ImageView imageView;

	PwdFieldFocusListener(MyBroadPwdMdfActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			imageView
					.setBackgroundResource(R.drawable.setup_modify_edt_bk_green);
		} else {
			imageView
					.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
		}
	}

}
