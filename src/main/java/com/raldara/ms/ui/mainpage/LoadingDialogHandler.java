/*
 * Handler that dismisses the shared dialog through DialogUtil for any message whose what is
 * nonzero; a message with what 0 leaves the dialog open.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class LoadingDialogHandler extends Handler {
    final /* synthetic */ NewOwnInfoActivity activity;

    LoadingDialogHandler(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 0) {
            DialogUtil.dismissDialog();
        }
    }
}
