/*
 * Bridges the recharge load to RechargeHandler, where error and finish both send message 1, so the
 * handler tells them apart only by reading the cached result.
 */
package com.raldara.ms.ui.entity.a;

import android.os.Handler;

import com.raldara.ms.ui.request.HttpService;

final class LoadCallback implements HttpService.DataListener {
    final NativePageItem outer;
    final Handler handler;

    LoadCallback(NativePageItem item, Handler callbackHandler) {
		this.outer = item;
		this.handler = callbackHandler;
	}

	@Override
	public void loadDataError(int code, String msg) {
        handler.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
        handler.sendEmptyMessage(1);
	}
}
