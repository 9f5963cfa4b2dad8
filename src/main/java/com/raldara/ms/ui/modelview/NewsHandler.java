/*
 * Turns news load results into UI work on the handler's thread. What -1 shows a short toast with
 * msg.obj, or with BjApplication's default message when obj is null or empty. What 1 updates the
 * views when flowInfo.result is 0.
 */
package com.raldara.ms.ui.modelview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;

final class NewsHandler extends Handler {
	final UIFlowViewWithNews owner;

	NewsHandler(UIFlowViewWithNews outer) {
		super();
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if (msg.obj != null && !"".equals(msg.obj)) {
				Toast.makeText(owner.getContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.getContext(),
						BjApplication.orDefaultMsg(null),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (owner.flowInfo.result == 0) {
				owner.updateViews();

			}
			break;
		}
	}
}
