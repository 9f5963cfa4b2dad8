package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

/**
 * Error and success both send message 1, so the handler decides from the cached entity alone.
 */
final class BillLoadListener implements HttpService.DataListener {
    final MyTheBillActivity activity;

    BillLoadListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int i, String str) {
        this.activity.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataFinish() {
        this.activity.uiHandler.sendEmptyMessage(1);
    }
}
