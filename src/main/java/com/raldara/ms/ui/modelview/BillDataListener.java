/*
 * Passes HttpService load callbacks back to the bill view's refresh handler. Success and error
 * both post message 2, so BillHandler runs the same refresh path either way.
 */
package com.raldara.ms.ui.modelview;

import com.raldara.ms.ui.request.HttpService;

final class BillDataListener implements HttpService.DataListener {
    final TheBillView billView;

    BillDataListener(TheBillView billView) {
        this.billView = billView;
    }

    @Override
    public void loadDataError(int code, String text) {
        this.billView.refreshHandler.sendEmptyMessage(2);
    }

    @Override
    public void loadDataFinish() {
        this.billView.refreshHandler.sendEmptyMessage(2);
    }
}
