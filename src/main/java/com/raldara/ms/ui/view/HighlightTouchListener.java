/*
 * Gives a ChoiceDialog row a highlight colour while a finger is down and restores
 * ScreenDimens.colorWhiteText when it lifts.
 */
package com.raldara.ms.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.ScreenDimens;

final class HighlightTouchListener implements View.OnTouchListener {
    final ChoiceDialog dialog;

    HighlightTouchListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(0xffd9f9db);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(ScreenDimens.colorWhiteText);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
