/*
 * Routes HttpService results to the family view's handler. A finished load posts message 1. An
 * error posts message -1 with the code in arg1 and the text in obj, though FamilyHandler reads
 * neither for -1.
 */
package com.raldara.ms.ui.modelview;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FamilyDataListener implements HttpService.DataListener {
    final UIAndFamilyView familyView;

    FamilyDataListener(UIAndFamilyView familyView) {
        this.familyView = familyView;
    }

    @Override
    public void loadDataError(int code, String text) {
        Message msg = this.familyView.handler.obtainMessage();
        msg.what = -1;
        msg.arg1 = code;
        msg.obj = text;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {

        this.familyView.handler.sendEmptyMessage(1);

    }
}
