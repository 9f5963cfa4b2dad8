/*
 * Sends the empty message 1 to the activity's progressHandler whether the load fails or finishes,
 * so both outcomes follow the same path. The error id and text are not passed on.
 */
package com.raldara.ms.ui.baseactivity;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class WebDataLoadListener implements DataListener {
	final WebActivity activity;
	WebDataLoadListener(final WebActivity activity){
		this.activity = activity;
	}

	@Override
	public void loadDataError(int id, String msg) {
		activity.progressHandler.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
		activity.progressHandler.sendEmptyMessage(1);
	}

}
