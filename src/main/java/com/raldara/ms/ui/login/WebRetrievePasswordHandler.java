/*
 * Turns the retrieval screen's request results into UI steps and analytics events on the handler's
 * thread. The load listener posts 100 and -100, the check listener posts 101 and -101, and code 7
 * is delegated to the activity. Each case reads its data from the activity's phoneParams or
 * resetParams rather than from the message. The screen's flag picks the reported page name: 1
 * gives TYMMDL, 2 gives SZMM, and any other value leaves the map empty. A successful check reports
 * 23 and a failure reports -23.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class WebRetrievePasswordHandler extends Handler {
    final WebRetrievePasswordActivity activity;

    WebRetrievePasswordHandler(WebRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        HashMap hashMap;
        switch (message.what) {
        // Both request errors share one path and take their text from resetParams.message, even
        // for the -100 code request.
        case -101:
        case -100:
            DialogUtil.dismissProgress();
            DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                    BjApplication.orDefaultMsg(activity.resetParams.message),
                    activity.getResources().getString(R.string.tip_confirm), new WebRetrieveErrorClickListener(this), null,
                    null);

            // A fresh map for each event; with a flag other than 1 or 2 trackButtonClick still
            // runs, but with an empty map.
            hashMap = new HashMap();
            if (activity.flag == 1) {
                hashMap.put(WebtrendsTracker.paramSiN, "TYMMDL");
                hashMap.put(WebtrendsTracker.paramSiX, "-23");
            } else if (activity.flag == 2) {
                hashMap.put(WebtrendsTracker.paramSiN, "SZMM");
                hashMap.put(WebtrendsTracker.paramSiX, "-23");
            }
            WebtrendsTracker.trackButtonClick(hashMap);
            return;

        case 100:
            // This case leaves the progress dialog alone. An id of 0 hands control to onSmsSent,
            // and any other id shows phoneParams.message.
            if (activity.phoneParams.id == 0) {
                activity.onSmsSent();
            } else {
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                        BjApplication.orDefaultMsg(activity.phoneParams.message),
                        activity.getResources().getString(R.string.tip_confirm), new WebRetrieveSmsRefusedClickListener(this),
                        null, null);
            }
            return;

        case 101:
            DialogUtil.dismissProgress();
            // Code 0 moves to WebNextRetrievePasswordActivity and passes the typed number,
            // resetParams.detail as validatecode, and the flag.
            if (activity.resetParams.code == 0) {
                Intent intent = new Intent();
                intent.putExtra("msisdn", activity.phoneEdit.getText().toString());
                intent.putExtra("validatecode", activity.resetParams.detail);
                intent.putExtra("flag", activity.flag);
                intent.setClass(activity, WebNextRetrievePasswordActivity.class);
                activity.startActivity(intent);

                // Reported after the next screen is started, with 23 for success.
                hashMap = new HashMap();
                if (activity.flag == 1) {
                    hashMap.put(WebtrendsTracker.paramSiN, "TYMMDL");
                    hashMap.put(WebtrendsTracker.paramSiX, "23");
                } else if (activity.flag == 2) {
                    hashMap.put(WebtrendsTracker.paramSiN, "SZMM");
                    hashMap.put(WebtrendsTracker.paramSiX, "23");
                }
                WebtrendsTracker.trackButtonClick(hashMap);
            } else {
                // A nonzero code shows the server message and reports -23, as the error path does.
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                        BjApplication.orDefaultMsg(activity.resetParams.message),
                        activity.getResources().getString(R.string.tip_confirm), new WebRetrieveCheckRefusedClickListener(this),
                        null, null);

                hashMap = new HashMap();
                if (activity.flag == 1) {
                    hashMap.put(WebtrendsTracker.paramSiN, "TYMMDL");
                    hashMap.put(WebtrendsTracker.paramSiX, "-23");
                } else if (activity.flag == 2) {
                    hashMap.put(WebtrendsTracker.paramSiN, "SZMM");
                    hashMap.put(WebtrendsTracker.paramSiX, "-23");
                }
                WebtrendsTracker.trackButtonClick(hashMap);
            }
            return;

        // Code 7 passes the whole message to the activity's static handleSmsCode.
        case 7:
            WebRetrievePasswordActivity.handleSmsCode(activity, message);
            return;
        }
    }
}
