package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * Handles on the main thread what the mailbox screen's requests post: 101 the mailbox summary and
 * 104 the related businesses (the two loads of onCreate, counted down in retryCount), 100 the
 * order of a related business and 105 the unsubscribe; a negative code is the failed request.
 */
final class MailBoxUnsubscribeCallback implements Handler.Callback {
    final MailBoxUnsubscribeActivity activity;

    MailBoxUnsubscribeCallback(MailBoxUnsubscribeActivity activity) {
        this.activity = activity;
    }

    // loading stops a second error dialog when both loads fail
    private void loadFinished(String error, boolean failed, android.view.View.OnClickListener listener) {
        activity.retryCount--;
        activity.buildContentView();
        if (activity.retryCount == 0) {
            DialogUtil.dismissLoadingDialog();
        }
        if (failed && !activity.loading) {
            DialogUtil.showDialog(activity, activity.titleText, BjApplication.orDefaultMsg(error),
                    "确定", listener, null, null);
            activity.loading = true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                loadFinished(activity.mailSummary.message, activity.mailSummary.id != 0,
                        new MailBoxSummaryFailOkListener(this));
                break;
            case -101:
                loadFinished(activity.mailSummary.message, true, new MailBoxSummaryErrorOkListener(this));
                break;
            case 104:
                // the related list is replaced only on success
                if (activity.bizStatus.code == 0) {
                    activity.subscribedList.clear();
                    activity.subscribedList.addAll(activity.bizStatus.entries);
                }
                loadFinished(activity.bizStatus.message, activity.bizStatus.code != 0,
                        new MailBoxStatusFailOkListener(this));
                break;
            case -104:
                loadFinished(activity.bizStatus.message, true, new MailBoxStatusErrorOkListener(this));
                break;
            case 100:
                DialogUtil.dismissLoadingDialog();
                if (BjApplication.orderResult.code == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showResultDialog(activity, R.drawable.dinggou_successed,
                            activity.subscribeSuccessMsg, "", "确定", null);
                    BusinessMessageHandler.track(activity.bizCode, "99");
                    break;
                }
                // fall through: a reply with a failure code is shown like a failed request
            case -100:
                DialogUtil.dismissLoadingDialog();
                BusinessMessageHandler.showOrderFailed(activity, activity.bizCode);
                break;
            case 105:
                DialogUtil.dismissLoadingDialog();
                if (BjApplication.statusMessage.status == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showResultDialog(activity, R.drawable.dinggou_successed,
                            activity.unsubscribeSuccessMsg, "", "确定", null);
                    BusinessMessageHandler.track(activity.bizCode, "98");
                    break;
                }
                // fall through
            case -105:
                DialogUtil.dismissLoadingDialog();
                BusinessMessageHandler.showUnsubscribeFailed(activity, activity.bizCode);
                break;
            default:
        }
        return false;
    }
}
