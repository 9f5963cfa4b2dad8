/*
 * Runs one step of a countdown animation on a SvrCirProgress: it lowers displayProgress toward
 * progress by animationStep, redraws, and reposts animationTask until the target is reached.
 */
package com.raldara.ms.ui.view;

import android.os.Handler;
import android.os.Message;

final class CirProgressHandler extends Handler {
    final SvrCirProgress progress;

    CirProgressHandler(SvrCirProgress progress) {
        super();
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        progress.displayProgress -= progress.animationStep;
        // The clamp stops overshoot: with displayProgress 50, progress 42 and step 5, the ticks
        // give 45 and then 42, and the animation stops.
        if( progress.displayProgress < progress.progress )
            progress.displayProgress = progress.progress;
        progress.postInvalidate();
        if( progress.displayProgress <= progress.progress )
            progress.handler.removeCallbacks( progress.animationTask );
        else
            progress.handler.postDelayed( progress.animationTask, progress.animationDelay );
        super.handleMessage(msg);
    }
}
