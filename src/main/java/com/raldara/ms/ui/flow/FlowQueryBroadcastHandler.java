/*
 * Handler for the broadcast receiver. Message 0 shows the receiver's notification, and any other
 * code is ignored.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;

final class FlowQueryBroadcastHandler extends Handler {
	final FlowQueryBroadcastReceiver receiver;

	FlowQueryBroadcastHandler(FlowQueryBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// notification
			// switchMode is read when the message is handled, so a change made after sending is
			// still picked up.
			receiver.showNotification(BjApplication.getAppContext(), receiver.switchMode);
			break;
		default:
			break;
		}
	}
}
