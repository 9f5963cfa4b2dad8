/*
 * Turns messages on activity.resultHandler into UI and app state for the retrieve-password screen.
 * Messages 100 and -100 report whether the reset request finished. On 100 with resetParams.code 0,
 * the handler stores the new password and msisdn, tracks success and offers direct login; a
 * non-zero code or -100 tracks failure and offers retry or return. Messages 3 and -3 report a
 * login result: they set the logged-in state, end first data loading and then open the main page.
 * Every message first dismisses the loading dialog.
 */
package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class RetrieveResultHandler extends Handler {

    final WebNextRetrievePasswordActivity activity;

    RetrieveResultHandler(WebNextRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // resetParams is read for every message, including 3 and -3, so it must be non-null
        // whenever this handler runs.
        String resultMessages = activity.resetParams.remark;
        FileLogger.info("RegisterCompleteActivity", "result=="
                + activity.resetParams.code);
        // Dismissed before the switch, so every message, even an unknown one, closes the loading
        // dialog.
        DialogUtil.dismissLoading();
        switch (message.what) {
            case 100:
                if (activity.resetParams.code == 0) {
                    // The new password held in phoneNumber and the msisdn are both stored after
                    // passing through DesCodec.encode, under the keys ppssys and shoufill.
                    UserPrefs.putString(activity
                                    .getApplicationContext(),
                            "ppssys",
                            DesCodec.encode(activity.phoneNumber));
                    UserPrefs.putString(
                            activity.getApplicationContext(),
                            "shoufill",
                            DesCodec.encode(activity.msisdn));
                /*
                 * 获取webtrends参数
				 */
                    HashMap<String, String> parms = new HashMap<String, String>();
                    if (activity.flag == 1) {
                        parms.put(WebtrendsTracker.paramSiN,
                                "TYMMDL");
                        parms.put(WebtrendsTracker.paramSiX, "24");
                    } else if (activity.flag == 2) {
                        parms.put(WebtrendsTracker.paramSiN, "SZMM");
                        parms.put(WebtrendsTracker.paramSiX, "24");
                    }
                    WebtrendsTracker.trackButtonClick(parms);
                    String resultMessage = TextUtils.isEmpty(activity.resetParams.remark) ? BjApplication
                            .getResString(R.string.tip_retrieve_success)
                            : activity.resetParams.remark;
                    // The dialog title is tip_retrieve_success, and it has a single button
                    // labelled tip_direct_login that runs retryClickListener.
                    activity.showDialog(
                            BjApplication
                                    .getResString(R.string.tip_retrieve_success),
                            BjApplication
                                    .getResString(R.string.tip_direct_login),
                            activity.retryClickListener, null, null);

                } else {
					/*
					 * 获取webtrends参数
					 */
                    HashMap<String, String> parms2 = new HashMap<String, String>();
                    if (activity.flag == 1) {
                        parms2.put(WebtrendsTracker.paramSiN,
                                "TYMMDL");
                        parms2.put(WebtrendsTracker.paramSiX,
                                "-24");
                    } else if (activity.flag == 2) {
                        parms2
                                .put(WebtrendsTracker.paramSiN,
                                        "SZMM");
                        parms2.put(WebtrendsTracker.paramSiX, "-24");
                    }
                    WebtrendsTracker.trackButtonClick(parms2);
                    // Example: an empty or null remark shows activity.errorMessage, while a remark
                    // of "busy" shows "busy", since resultMessages was read from remark above.
                    String tipmessage = TextUtils.isEmpty(activity.resetParams.remark) ? activity.errorMessage
                            : resultMessages;
                    activity.showDialog(
                            tipmessage,
                            activity.getResources().getString(
                                    R.string.tip_tryagain),
                            activity.loginClickListener,
                            activity.getResources().getString(
                                    R.string.tip_return_app),
                            activity.returnClickListener);
                }
                break;
            case -100:
                /*
                 * 获取webtrends参数
				 */
                HashMap<String, String> parms3 = new HashMap<String, String>();
                // Same tag and -24 value as a non-zero code, so a failed request and a rejected
                // one are tracked alike.
                if (activity.flag == 1) {
                    parms3.put(WebtrendsTracker.paramSiN, "TYMMDL");
                    parms3.put(WebtrendsTracker.paramSiX, "-24");
                } else if (activity.flag == 2) {
                    parms3.put(WebtrendsTracker.paramSiN, "SZMM");
                    parms3.put(WebtrendsTracker.paramSiX, "-24");
                }
                WebtrendsTracker.trackButtonClick(parms3);
                String tipmessage = TextUtils.isEmpty(activity.resetParams.remark) ? activity.errorMessage
                        : resultMessages;

                activity.showDialog(
                        tipmessage,
                        activity.getResources().getString(
                                R.string.tip_tryagain),
                        activity.loginClickListener,
                        activity.getResources().getString(
                                R.string.tip_return_app),
                        activity.returnClickListener);
                break;
            case 3:
                // A result of 0 counts as success: the msisdn is copied into userInfo and the
                // logged-in flag is set.
                if (activity.userInfo.result == 0) {
                    activity.userInfo.misdn = activity.msisdn;
                    BjApplication.setLoggedIn(true);
                    FileLogger
                            .info(
                                    "loginsuccess",
                                    "是否进入过主页  BjApplication.m_mainActivity=="
                                            + BjApplication.mainActivity);

                    // If the main screen has been created, it refreshes its user info, with false
                    // passed to refreshUserInfo.
                    if (BjApplication.mainActivity != null) {
                        BjMainActivity m_mainactivity = (BjMainActivity) BjApplication.mainActivity;
                        m_mainactivity.refreshUserInfo(false);
                    }
                    BjApplication.setFirstDataLoading(false);
					/*
					 * 获取webtrends参数
					 */

                    HashMap<String, String> parms14 = new HashMap<String, String>();
                    parms14.put(WebtrendsTracker.paramSiN, "DLY_DL");
                    parms14.put(WebtrendsTracker.paramSiX, "99");
                    WebtrendsTracker.trackButtonClick(parms14);

                } else {
                    BjApplication.setLoggedIn(false);
                    BjApplication.setFirstDataLoading(false);
                }
                // Reached on both branches, so the main page opens whether or not the login
                // succeeded.
                activity.enterMainPage();
                break;
            case -3:
                BjApplication.setLoggedIn(false);

                BjApplication.setFirstDataLoading(false);
                // Here the main page opens before the click is tracked, while case 3 tracks first.
                activity.enterMainPage();
				/*
				 * 获取webtrends参数
				 */
                HashMap<String, String> parms19 = new HashMap<String, String>();
                parms19.put(WebtrendsTracker.paramSiN, "DLY_DL");
                parms19.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(parms19);

                break;
            default:
                break;
        }
    }


}
