/*
 * Reports the ordered-business request to handler5 as what 0 on completion or what 1 on failure,
 * and ServiceListHandler then checks orderedBizData's result code.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

final class ServiceListLoadCallback implements HttpService.DataListener {

	final BusinessListFragment fragment;

	ServiceListLoadCallback(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadDataError(int code, String msg) {
		fragment.handler5.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
		fragment.handler5.sendEmptyMessage(0);
	}

}
