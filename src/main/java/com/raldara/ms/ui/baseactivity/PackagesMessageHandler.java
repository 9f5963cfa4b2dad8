/*
 * Dismisses the shared dialog through DialogUtil for every message it receives. The switch has
 * only a default branch that returns, so the message code changes nothing.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class PackagesMessageHandler extends Handler {
    final PackagesDetailActivity activity;

    PackagesMessageHandler(PackagesDetailActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);
	DialogUtil.dismissDialog();
	switch (msg.what) {
	default:
	    return;
	}
    }
};
