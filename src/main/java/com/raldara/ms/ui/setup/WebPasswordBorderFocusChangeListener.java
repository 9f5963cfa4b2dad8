package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/** 原密码输入框焦点：获得焦点时本框高亮、另两框恢复普通边框，失去焦点时本框置灰 */
final class WebPasswordBorderFocusChangeListener implements View.OnFocusChangeListener {
	final WebCustomPasswordActivity activity;
	final ImageView firstImage;
	final ImageView secondImage;
	final ImageView thirdImage;

	WebPasswordBorderFocusChangeListener(WebCustomPasswordActivity activity, ImageView firstImage,
			ImageView secondImage, ImageView thirdImage) {
		this.activity = activity;
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.thirdImage = thirdImage;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			firstImage.setImageResource(R.drawable.bg_focus);
			secondImage.setImageResource(R.drawable.input_normal);
			thirdImage.setImageResource(R.drawable.input_normal);
		} else {
			firstImage.setImageResource(R.drawable.input_unable);
		}
	}
}
