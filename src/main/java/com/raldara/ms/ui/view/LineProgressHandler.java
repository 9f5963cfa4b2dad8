/*
 * Runs one animation step on a LineProgress: it moves displayProgress toward progress by
 * animationStep, redraws, and reposts animationTask until the two meet. Style 0 counts up and any
 * other style counts down.
 */
package com.raldara.ms.ui.view;

import android.os.Handler;
import android.os.Message;

final class LineProgressHandler extends Handler {
    final LineProgress progress;

    LineProgressHandler(LineProgress progress) {
        super();
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        if (progress.style == 0) {
            progress.displayProgress += progress.animationStep;
            // The clamp holds the value at the target: going from 30 toward 42 with step 5, the
            // ticks give 35, 40 and then 42, and the animation stops.
            if (progress.displayProgress > progress.progress) {
				progress.displayProgress = progress.progress;
			}
			progress.postInvalidate();
            if (progress.displayProgress >= progress.progress) {
				// Removing any pending post of the task ends the loop, so no stray tick runs after
				// the target is reached.
				progress.handler.removeCallbacks(progress.animationTask);
			} else {
				progress.handler.postDelayed(progress.animationTask, progress.animationDelay);
			}
        } else {
            progress.displayProgress -= progress.animationStep;
            if (progress.displayProgress < progress.progress) {
				progress.displayProgress = progress.progress;
			}
			progress.postInvalidate();
            if (progress.displayProgress <= progress.progress) {
				progress.handler.removeCallbacks(progress.animationTask);
			} else {
				progress.handler.postDelayed(progress.animationTask, progress.animationDelay);
			}
        }
        super.handleMessage(msg);
    }
}
