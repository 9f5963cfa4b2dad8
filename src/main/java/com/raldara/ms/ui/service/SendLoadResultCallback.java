/*
 * Maps an HTTP load result to an empty message on the fragment's handler4: 0 on success and 1 on
 * error, with the error code and text dropped.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

final class SendLoadResultCallback implements HttpService.DataListener {

	final BizFreeFragment owner;
	
    @Override
    public void loadDataError(int code, String msg) {
        owner.handler4.sendEmptyMessage(1);
    }
    
    @Override
    public void loadDataFinish() {
        owner.handler4.sendEmptyMessage(0);
    }
    
	SendLoadResultCallback(BizFreeFragment fragment) {
		owner = fragment;
	}
}
