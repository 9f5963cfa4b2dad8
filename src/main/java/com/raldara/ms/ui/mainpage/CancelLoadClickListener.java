/*
 * Click handler that stops the owning screen's countdown by setting its cancelled flag and
 * interrupting its thread.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class CancelLoadClickListener implements View.OnClickListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    CancelLoadClickListener(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            this.activity.countdownCancelled = true;
            // A thread is interrupted only if one exists, and any exception is swallowed.
            if (this.activity.countdownThread != null) {
                this.activity.countdownThread.interrupt();
            }
        } catch (Exception e) {
        }
    }
}
