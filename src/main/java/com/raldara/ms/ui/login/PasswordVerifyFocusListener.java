/*
 * Swaps input-box icons as a field gains or loses focus. On focus, passwordVerifyEdit on
 * WebNextRetrievePasswordActivity takes focus, inputIcon shows the focus background and normalIcon
 * shows the normal input image. On losing focus only inputIcon changes, to the disabled image.
 */
package com.raldara.ms.ui.login;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/**
 * 输入框焦点监听器
 */
final class PasswordVerifyFocusListener implements View.OnFocusChangeListener {
    final WebNextRetrievePasswordActivity activity;
    final ImageView inputIcon;
    final ImageView normalIcon;

    PasswordVerifyFocusListener(WebNextRetrievePasswordActivity activity, ImageView inputIcon, ImageView normalIcon) {
        this.activity = activity;
        this.inputIcon = inputIcon;
        this.normalIcon = normalIcon;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Both calls move focus to passwordVerifyEdit, the second also in touch mode,
            // whichever view fired the event.
            activity.passwordVerifyEdit.requestFocus();
            activity.passwordVerifyEdit.requestFocusFromTouch();
            inputIcon.setImageResource(R.drawable.bg_focus);
            normalIcon.setImageResource(R.drawable.input_normal);
        } else {
            inputIcon.setImageResource(R.drawable.input_unable);
        }
    }
}
