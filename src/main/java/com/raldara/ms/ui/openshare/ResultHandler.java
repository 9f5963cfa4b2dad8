/*
 * Processes the outcome of a share report on the receiver's handler thread: logs success, or logs
 * and toasts the error text, and always reopens reporting.
 */
package com.raldara.ms.ui.openshare;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

final class ResultHandler extends Handler {
    final ShareCompleteReceiver receiver;

    ResultHandler(ShareCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for success and failure alike, so SMSBroadcastReceiver can send another success
        // broadcast once this report has finished.
        ShareActivity.shareState=ShareActivity.ShareState.REQUEST_OVER;
        switch (msg.what) {
            case 0:
                FileLogger.info(receiver.tag, "请求成功");
                break;
            default:
                // Only non-zero codes reach here; ResultCallback puts the error text in obj, and
                // that text is shown as a long toast.
                String errorMessage = (String) msg.obj;
                FileLogger.info(receiver.tag, "请求失败:" + errorMessage);
                Toast.makeText(BjApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
