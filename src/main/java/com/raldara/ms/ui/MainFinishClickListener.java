/*
 * On each click, sends the "com.raldara.ms.ui.FINISH" broadcast from the main activity, the same
 * action HostFinishClickListener sends through IdentifyThread's context.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.view.View;

final class MainFinishClickListener implements View.OnClickListener {
    final BjMainActivity activity;

    MainFinishClickListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("com.raldara.ms.ui.FINISH");
        activity.sendBroadcast(intent);
    }
}
