/*
 * Passes the retrieve request's outcome to activity.resultHandler. An error posts -100 with the
 * code in arg1 and the text in obj, and completion posts 100; RetrieveResultHandler handles both.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class RetrieveLoadListener implements HttpService.DataListener {

    final WebNextRetrievePasswordActivity activity;

    RetrieveLoadListener(
            WebNextRetrievePasswordActivity webNextRetrievePasswordActivity) {
        activity = webNextRetrievePasswordActivity;
    }

    @Override
    public void loadDataError(int i, String s) {
        Message message = activity.resultHandler
                .obtainMessage();
        // RetrieveResultHandler treats -100 as request failure, apart from its 3 and -3 cases.
        message.what = -100;
        message.arg1 = i;
        message.obj = s;
        message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.resultHandler.sendEmptyMessage(100);
    }
}
