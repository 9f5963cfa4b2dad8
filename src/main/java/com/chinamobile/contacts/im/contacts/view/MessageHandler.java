/*
 * Receives the messages that both request observers post and updates the fragment. Each message
 * counts as one response. A success message passes arg1 to success(), and a failure message shows
 * the error text and a retry alert.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.view.DialogUtil;

final class MessageHandler extends Handler {

    final YellowPageFragment f;

    MessageHandler(YellowPageFragment f) {
        super();
        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Failures are counted too, so after the two requests from doQuery() the progress dialog
        // closes once both have answered, whichever way each went.
        f.responseCount++;
        if (f.responseCount == f.requestCount) {
            DialogUtil.dismissProgress();
            f.responseCount = 0;
            f.requestCount = 0;
        }
        switch (msg.what) {
            // 网络请求成功
            case 102: {
                // Skipped once the fragment has no activity.
                if (f.getActivity() != null) {
                    f.success(msg.arg1);
                }
            }

                break;

            // 网络请求失败
            case -100:
                Toast.makeText(f.mContext, (String) msg.obj, 1000).show();
                // Only one alert shows at a time, for example when both requests fail. Each button
                // clears the flag, and the retry button runs doQuery() again.
                if (!f.showErrorDialogFlag) {
                    DialogUtil.showAlert(f.getActivity(),
                            "温馨提示", (String) msg.obj, "重新加载",
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    f.showErrorDialogFlag = false;
                                    f.doQuery();
                                }
                            }, "取消", new View.OnClickListener() {
                                public void onClick(View v) {
                                    f.showErrorDialogFlag = false;
                                }
                            });
                    f.showErrorDialogFlag = true;
                }
                break;

            default:
                break;
        }

    }
}
