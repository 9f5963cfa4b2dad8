/*
 * Score request listener: success posts an empty 200 to refreshHandler, while failure posts the
 * error type itself as the message code.
 */
package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.request.HttpService;

final class ScoreLoadCallback implements HttpService.DataListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    ScoreLoadCallback(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorType, String resultMessage) {
        // No arg1 or obj is sent, so the handler reaches its -200 case only when errorType is
        // -200.
        this.activity.refreshHandler.sendEmptyMessage(errorType);
    }

    @Override
    public void loadDataFinish() {
        this.activity.refreshHandler.sendEmptyMessage(200);
    }
}
