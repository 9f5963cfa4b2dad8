package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.account.AccountManager;

/** Hands the visitor data request's result to the activity's handler: 1 loaded, -1 failed. */
final class DataListener implements AccountManager.BillCallback {

    final VisitorPrefectureActivity owner;

    DataListener(VisitorPrefectureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void loadDataFinish() {
        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataError(int error, String errorMsg) {
        Message msg = owner.handler.obtainMessage(-1, error, 0, errorMsg);
        msg.sendToTarget();
    }
}
