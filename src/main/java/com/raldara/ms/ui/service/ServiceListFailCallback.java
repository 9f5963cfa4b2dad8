/*
 * Reports the second list request to the fragment's handler5 as what 2 on completion or what 3 on
 * failure; ServiceListHandler then checks secondaryBizData for what 2.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

final class ServiceListFailCallback implements HttpService.DataListener {

	final BusinessListFragment fragment;

	ServiceListFailCallback(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadDataError(int code, String msg) {
		fragment.handler5.sendEmptyMessage(3);
	}

	@Override
	public void loadDataFinish() {
		fragment.handler5.sendEmptyMessage(2);
	}
}
