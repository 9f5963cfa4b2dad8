/*
 * Handles the query result on the Handler's thread: it always closes the progress dialog, shows an
 * error dialog for what 1, and for what 0 shows either the host's statusInfo body or a checked
 * error message.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class ShutQueryResultHandler extends Handler {

    final ShutQueryActivity host;
    ShutQueryResultHandler(ShutQueryActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String or null, or the cast throws before the dialog closes.
        String message = (String) msg.obj;
        DialogUtil.dismissProgress();
        switch (msg.what) {
            case 1:
                host.showErrorDialog(msg.arg1, message);
                break;
            case 0:
                if (host.statusInfo.resultCode == 0) {
                    String backinfo = host.statusInfo.body;
                    DialogUtil.show(host, "业务提示", backinfo, "确定",
                            host.queryClickListener, "", null);
                } else {
                    String error_info = BjApplication.checkErrorMsg(message);
                    DialogUtil.show(host, "提示", error_info, "确定",
                            host.queryClickListener, "", null);
                }
                break;
        }
    }
}
