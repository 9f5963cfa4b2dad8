/*
 * Forwards the reset request's callbacks to the screen's handler as message codes, so the dialogs
 * in MZonePasswordResetHandler run on that handler's thread. An error posts -1 with the code in
 * arg1 and the text in obj; completion posts an empty 100.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class MZonePasswordResetLoadListener implements HttpService.DataListener {
    final MZonePasswordResetActivity activity;

    MZonePasswordResetLoadListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorCode, String errorMsg) {
        // obtainMessage sets the handler as target, which is where sendToTarget delivers it.
        Message errorMsgObj = activity.handler.obtainMessage();
        errorMsgObj.what = -1;
        errorMsgObj.arg1 = errorCode;
        errorMsgObj.obj = errorMsg;
        errorMsgObj.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(100);
    }
}
