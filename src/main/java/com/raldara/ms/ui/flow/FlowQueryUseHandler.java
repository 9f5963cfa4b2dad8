/*
 * Applies load results to FlowQueryUseActivity after calling onLoadFinished for every message. -1
 * shows the error item, hides titleLayout2, clears contentLayout and toasts msg.obj. 1 reverses
 * both visibilities and calls getStatusBarHeight.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class FlowQueryUseHandler extends Handler {
    final FlowQueryUseActivity activity;

    FlowQueryUseHandler(FlowQueryUseActivity a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.onLoadFinished();
        switch (msg.what) {
            case -1:
                // The destroyed flag skips view and toast work after teardown, while
                // onLoadFinished above still runs.
                if (!this.activity.destroyed) {
                    this.activity.errorItem.setVisibility(View.VISIBLE);
                    this.activity.titleLayout2.setVisibility(View.GONE);
                    this.activity.contentLayout.removeAllViews();
                    // msg.obj must hold a String for this cast to succeed.
                    Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                this.activity.errorItem.setVisibility(View.GONE);
                this.activity.titleLayout2.setVisibility(View.VISIBLE);
                this.activity.getStatusBarHeight();
                return;
            default:
                return;
        }
    }
}
