/*
 * Swaps an input's background image as focus changes: bg_focus while the watched view has focus,
 * and input_unable once it loses focus.
 */
package com.raldara.ms.ui.login;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class FocusImageListener implements View.OnFocusChangeListener {
    final WebNextRetrievePasswordActivity activity;
    /**
     * This is the image that gets changed; it is set separately from the view whose focus is
     * reported.
     */
    final ImageView imageView;

    FocusImageListener(WebNextRetrievePasswordActivity webNextRetrievePasswordActivity, ImageView imageView) {
        activity = webNextRetrievePasswordActivity;
        this.imageView = imageView;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            imageView
                    .setImageResource(R.drawable.bg_focus);
        } else {
            imageView
                    .setImageResource(R.drawable.input_unable);
        }
    }
}
