/*
 * Highlights the first of three password input backgrounds when the watched view gains focus.
 * Focus is redirected to verifyPasswordEdit, the first image gets the focus background and the
 * other two reset to normal. Losing focus shows the first image as unable.
 */
package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class PasswordFocusListener implements View.OnFocusChangeListener
{
	final WebCustomPasswordActivity activity;

	final ImageView firstImage;

	final ImageView secondImage;

	final ImageView thirdImage;

	PasswordFocusListener (WebCustomPasswordActivity activity,ImageView firstImage,ImageView secondImage,ImageView thirdImage)
	{
		this.activity = activity;
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.thirdImage = thirdImage;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.verifyPasswordEdit.requestFocus();
			// requestFocusFromTouch also works in touch mode, where plain requestFocus can fail
			// for views not focusable in touch mode.
			activity.verifyPasswordEdit.requestFocusFromTouch();
			firstImage.setImageResource(R.drawable.bg_focus);
			secondImage.setImageResource(R.drawable.input_normal);
			thirdImage.setImageResource(R.drawable.input_normal);
		} else {
			firstImage.setImageResource(R.drawable.input_unable);
		}
	}
}
