/*
 * Toggles one icon for a field on RetrievePasswordActivity: the focus background while the field
 * has focus, and the gray off image once it loses focus.
 */
package com.raldara.ms.ui.login;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/**
 * 输入框焦点监听器
 */
final class RetrieveCodeFocusListener implements View.OnFocusChangeListener {
    final RetrievePasswordActivity activity;
    final ImageView inputIcon;

    RetrieveCodeFocusListener(RetrievePasswordActivity activity, ImageView inputIcon) {
        this.activity = activity;
        this.inputIcon = inputIcon;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Only inputIcon changes; the view that fired the event is left as it is.
        if (hasFocus) {
            inputIcon.setImageResource(R.drawable.bg_focus);
        } else {
            inputIcon.setImageResource(R.drawable.bigbuttongray_off_new);
        }
    }

}
