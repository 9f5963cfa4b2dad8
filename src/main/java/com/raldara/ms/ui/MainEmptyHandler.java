/*
 * A Handler bound to BjMainActivity that passes each message to the base Handler and reads its
 * what code, taking no action on any value.
 */
package com.raldara.ms.ui;

import android.os.Handler;
import android.os.Message;

final class MainEmptyHandler extends Handler {
    final BjMainActivity activity;

    MainEmptyHandler(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (what == 0) {
        }
    }
}
