/*
 * Swaps the image passed to the constructor as the watched view gains or loses focus. Gaining
 * focus sets bg_focus and losing it sets bigbuttongray_off_new; it matches the Bg variant for
 * another field.
 */
package com.raldara.ms.ui.login;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class WebRetrievePasswordFocusListener implements android.view.View.OnFocusChangeListener {
    final WebRetrievePasswordActivity activity;
    /**
     * The image being highlighted, fixed at construction.
     */
    final ImageView imageView;

    WebRetrievePasswordFocusListener(WebRetrievePasswordActivity activity, ImageView icon3 ) {
        this.activity = activity;
        imageView = icon3;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            imageView.setImageResource(R.drawable.bg_focus);
        } else {
            imageView.setImageResource(R.drawable.bigbuttongray_off_new);
        }
    }
}
