/*
 * Redraws the owning circle chart through postInvalidate on every message it receives, whatever
 * its what code.
 */
package com.raldara.ms.ui.modelview;

import android.os.Handler;
import android.os.Message;

final class CircleChartHandler extends Handler {
	final UICircleChart owner;

	CircleChartHandler(UICircleChart outer) {
		super();
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.postInvalidate();
	}
}
