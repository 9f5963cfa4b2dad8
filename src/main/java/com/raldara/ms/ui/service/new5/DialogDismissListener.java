/*
 * Finishes the handler's activity on click; OrderResultHandler attaches it to the order-success
 * dialog button.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

final class DialogDismissListener implements  View.OnClickListener {
	final OrderResultHandler handler;
	DialogDismissListener(OrderResultHandler handler) {
		this.handler=handler;
	}
	public void onClick(View v) {
		handler.activity.finish();
	}
}
