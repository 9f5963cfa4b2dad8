/*
 * Gives a touched view a pressed look: its background becomes the active drawable on ACTION_DOWN
 * (0) and returns to normal on ACTION_UP (1); other actions leave it as it is.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;

final class ButtonTouchHighlighter implements View.OnTouchListener {
    final BjBaseActivity activity;

    ButtonTouchHighlighter(BjBaseActivity bjBaseActivity) {
        this.activity = bjBaseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            v.setBackgroundResource(R.drawable.back_active);
        } else if (event.getAction() == 1) {
            v.setBackgroundResource(R.drawable.active_normal);
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }
}
