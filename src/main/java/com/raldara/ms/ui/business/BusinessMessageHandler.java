package com.raldara.ms.ui.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * Results of BusinessCommonActivity's requests, by action type: 1 related businesses, 2 order,
 * 3 unsubscribe (the screen closes after it), 4 re-send of today's content; negated on failure.
 */
final class BusinessMessageHandler implements Handler.Callback {
    final BusinessCommonActivity activity;

    BusinessMessageHandler(BusinessCommonActivity activity) {
        this.activity = activity;
    }

    /** Reports a step of the business's order or unsubscribe; the mailbox screen reports through it too. */
    static void track(String bizCode, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, bizCode);
        params.put(WebtrendsTracker.paramSiX, value);
        WebtrendsTracker.trackButtonClick(params);
    }

    /** The failed order's dialog, with the server's reason, reported as "-99". */
    static void showOrderFailed(Context context, String bizCode) {
        DialogUtil.showResultDialog(context, R.drawable.dinggou_failed, "订购失败",
                BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
        track(bizCode, "-99");
    }

    /** The failed unsubscribe's dialog, with the server's reason, reported as "-98". */
    static void showUnsubscribeFailed(Context context, String bizCode) {
        DialogUtil.showResultDialog(context, R.drawable.dinggou_failed, "退订失败",
                BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
        track(bizCode, "-98");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showRelated();
                break;
            case 2:
                DialogUtil.dismissProgress();
                BjApplication.onOrderSuccess(activity);
                DialogUtil.showResultDialog(activity, R.drawable.dinggou_successed, activity.orderSuccessText, "", "确定",
                        new BusinessOrderSuccessOkListener(this));
                track(activity.bizCode, "99");
                break;
            case -2:
                DialogUtil.dismissProgress();
                showOrderFailed(activity, activity.bizCode);
                break;
            case 3:
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(activity, R.drawable.dinggou_successed, activity.unsubscribeSuccessText, "", "确定",
                        new BusinessFinishClickListener(this));
                track(activity.bizCode, "98");
                break;
            case -3:
                DialogUtil.dismissProgress();
                showUnsubscribeFailed(activity, activity.bizCode);
                break;
            case 4:
            case -4:
                DialogUtil.dismissProgress();
                DialogUtil.showMessageDialog(activity, "信息补发", msg.what == 4 && activity.repairResult.count == 0
                        ? "信息补发成功" : BjApplication.orDefaultMsg(activity.repairResult.message), "确定",
                        new BusinessResendResultOkListener(this), null, null);
                break;
            default:
        }
        return false;
    }
}
