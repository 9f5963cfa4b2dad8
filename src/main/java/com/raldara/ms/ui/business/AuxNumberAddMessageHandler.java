/*
 * Reacts to the result codes posted to the auxiliary-number activity's handler and updates its
 * screen and shared application state. Positive codes carry replies that requests stored on the
 * activity (numberData, bizData, subscribeData) or on BjApplication (subscribeResult,
 * statusMessage), and negative codes report failed requests. The load codes 102, 104, -100 and
 * -101 decrement the activity's mode counter and hide the progress dialog only when it reaches
 * zero. The loading flag lets just the first load failure show a dialog. The other codes dismiss
 * progress at once and show one dialog.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Vector;

final class AuxNumberAddMessageHandler implements Handler.Callback {
    final AuxiliaryNumberAddActivity activity;

    AuxNumberAddMessageHandler(AuxiliaryNumberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message m) {
        // Each case reads the object its request wrote before posting, so that object must be
        // filled before the code is sent.
        switch (m.what) {
            case 100:
                DialogUtil.dismissProgress();
                // An index of 0 in the returned Sequence marks success. Any other value shows the
                // reply's message, passed through BjApplication.orDefaultMsg.
                if (activity.numberData.index == 0) {
                    activity.buildContentView();
                    DialogUtil.showDialog(
                            activity,
                            "删除副号码", activity.deleteNumberSuccessMsg,
                            "确定", new AuxNumberDeleteSuccessOkListener(this), null, null);
                    // A successful deletion clears the shared currentSequence, which held the list
                    // from before the deletion.
                    BjApplication.currentSequence = null;
                } else {
                    DialogUtil.showDialog(
                            activity,
                            "删除副号码", BjApplication.orDefaultMsg(activity.numberData.message),
                            "确定", new AuxNumberDeleteFailOkListener(this), null, null);
                }
                break;
            case 101:
                DialogUtil.dismissProgress();
                // A bizData value of 0 means the toggle succeeded. The local state is flipped and
                // the view rebuilt before the message is chosen.
                if (activity.bizData.value == 0) {
                    activity.toggleNumberState();
                    activity.buildContentView();
                    // The refreshed sequence becomes the shared copy in BjApplication.
                    BjApplication.currentSequence = activity.numberData;
                    String msg = "";
                    // Finds the first entry whose name equals targetNumber and picks the message
                    // from its total. For example, total 1 gives closeDisturbSuccessMsg and total
                    // 2 gives openDisturbSuccessMsg, while any other total or no match leaves msg
                    // empty. Every item is cast to FlowUsage, so a list holding another type
                    // throws ClassCastException.
                    for (int i = 0; i < activity.numberData.items.size(); i++) {
                        FlowUsage n = (FlowUsage) activity.numberData.items.get(i);
                        if (activity.targetNumber.equals(n.name)) {
                            int total = ((FlowUsage) activity.numberData.items.get(i)).total;
                            if (total == 1) {
                                msg = activity.closeDisturbSuccessMsg;
                            } else if (total == 2) {
                                msg = activity.openDisturbSuccessMsg;
                            }
                            break;
                        }
                    }
                    DialogUtil.showDialog(
                            activity,
                            activity.titleText, msg,
                            "确定", new AuxNumberToggleSuccessOkListener(this), null, null);
                } else {
                    DialogUtil.showDialog(
                            activity,
                            activity.titleText, BjApplication.
                            orDefaultMsg(activity.bizData.message),
                            "确定", new AuxNumberToggleFailOkListener(this), null, null);
                }
                break;
            // Code 102 is what AuxNumberAddLoadCallback sends when a load finishes.
            case 102: {
                activity.scrollView.invalidate();
                // mode counts loads still running. If two loads left it at 2, the first reply
                // brings it to 1 and keeps progress up, and the second brings it to 0 and
                // dismisses it.
                activity.mode--;
                activity.buildContentView();
                if (activity.mode == 0) DialogUtil.dismissProgress();
                // A non-zero index is a failed load. Once loading is set, further failure dialogs
                // are suppressed, so parallel loads that both fail show only one dialog.
                if (activity.numberData.index != 0) {
                    if (!activity.loading) {
                        DialogUtil.showDialog(
                                activity, activity.titleText, BjApplication.
                                orDefaultMsg(activity.numberData.message),
                                "确定", new AuxNumberListFailOkListener(this), null, null);
                        activity.loading = true;
                    }
                } else {
                    // Only a successful load is published to BjApplication.currentSequence.
                    BjApplication.currentSequence = activity.numberData;
                }
                break;
            }
            // Uses the same success test as deletion, but a successful add publishes the new
            // sequence instead of clearing it.
            case 103:
                DialogUtil.dismissProgress();
                if (activity.numberData.index == 0) {
                    activity.buildContentView();
                    DialogUtil.showDialog(
                            activity,
                            "添加副号码", activity.addNumberSuccessMsg,
                            "确定", new AuxNumberAddSuccessOkListener(this), null, null);
                    BjApplication.currentSequence = activity.numberData;
                } else {
                    DialogUtil.showDialog(
                            activity,
                            "添加副号码", BjApplication.orDefaultMsg(activity.numberData.message),
                            "确定", new AuxNumberAddFailOkListener(this), null, null);
                }
                break;
            case 104: {
                activity.mode--;
                // A code of 0 replaces subscribedProducts with the returned entries. On failure
                // the previous list is kept.
                if (activity.subscribeData.code == 0) {
                    activity.subscribedProducts.clear();
                    // The cast is unchecked, so an element that is not a SubscribeItem throws
                    // ClassCastException only inside this loop.
                    for (SubscribeItem subscribeItem : (Vector<SubscribeItem>) activity.subscribeData.entries) {
                        activity.subscribedProducts.add(subscribeItem);
                    }
                }
                activity.buildContentView();
                if (activity.mode == 0) {
                    DialogUtil.dismissProgress();
                }
                // This uses the same loading flag as the number-list failures, so only one of
                // their dialogs appears.
                if (activity.subscribeData.code != 0 && !activity.loading) {
                    DialogUtil.showDialog(
                            activity,
                            activity.titleText, BjApplication.orDefaultMsg(activity.subscribeData.message),
                            "确定", new AuxNumberSubscriptionFailOkListener(this), null, null);
                    activity.loading = true;
                }
                break;
            }
            case 105: {
                DialogUtil.dismissProgress();
                // subscribeResult is read from BjApplication, not the activity, so the subscribe
                // request must have stored its reply there.
                if (BjApplication.subscribeResult.code == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_successed, "订购成功!", "",
                            "确定", null);
                    // Each subscribe outcome goes to WebtrendsTracker.trackButtonClick with the
                    // activity's bizCode under paramSiN, and with paramSiX 99 on success or -99 on
                    // failure.
                    HashMap<String, String> pmobileQuiryClickEvent = new HashMap<String, String>();
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiN,
                            activity.bizCode);
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiX, "99");
                    WebtrendsTracker.trackButtonClick(pmobileQuiryClickEvent);
                } else {
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_failed, "订购失败!", BjApplication.
                            orDefaultMsg(BjApplication.subscribeResult.message),
                            "确定", null);
                    HashMap<String, String> pmobileQuiryClickEvent = new HashMap<String, String>();
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiN,
                            activity.bizCode);
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(pmobileQuiryClickEvent);
                }
                break;
            }
            // Mirrors the subscribe branch: it tests statusMessage.status and reports 98 or -98.
            case 106: {
                DialogUtil.dismissProgress();
                if (BjApplication.statusMessage.status == 0) {
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_successed, "退订成功!", "",
                            "确定", new AuxNumberResetClickListener(this));
                    HashMap<String, String> pmobileQuiryClickEvent = new HashMap<String, String>();
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiN,
                            activity.bizCode);
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiX, "98");
                    WebtrendsTracker.trackButtonClick(pmobileQuiryClickEvent);
                    // As after a deletion, the shared sequence is cleared once the unsubscribe
                    // succeeds.
                    BjApplication.currentSequence = null;
                } else {
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_failed, "退订失败!", BjApplication.
                            orDefaultMsg(BjApplication.statusMessage.message),
                            "确定", null);
                    HashMap<String, String> pmobileQuiryClickEvent = new HashMap<String, String>();
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiN,
                            activity.bizCode);
                    pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiX, "-98");
                    WebtrendsTracker.trackButtonClick(pmobileQuiryClickEvent);
                }
                break;
            }
            // -100 is the error code from AuxNumberAddLoadCallback. It counts mode down like 102,
            // but always treats the load as failed.
            case -100:
                activity.mode--;
                activity.buildContentView();
                if (activity.mode == 0)
                    DialogUtil.dismissProgress();
                if (!activity.loading) {
                    DialogUtil.showDialog(
                            activity,
                            activity.titleText, BjApplication.orDefaultMsg(activity.numberData.message),
                            "确定", new AuxNumberListErrorOkListener(this), null, null);
                    activity.loading = true;
                }
                break;
            // A subscription-list failure, handled like -100 but using subscribeData's message.
            case -101:
                activity.mode--;
                activity.buildContentView();
                if (activity.mode == 0)
                    DialogUtil.dismissProgress();
                if (!activity.loading) {
                    DialogUtil.showDialog(
                            activity,
                            activity.titleText, BjApplication.orDefaultMsg(activity.subscribeData.message),
                            "确定", new AuxNumberSubscriptionErrorOkListener(this), null, null);
                    activity.loading = true;
                }
                break;
            // Codes -102 to -104 are request failures. They leave mode and loading untouched and
            // always show a dialog.
            case -102:
                DialogUtil.dismissProgress();
                DialogUtil.showDialog(
                        activity,
                        activity.titleText, BjApplication.orDefaultMsg(activity.bizData.message),
                        "确定", new AuxNumberToggleErrorOkListener(this), null, null);
                break;
            case -103:
                DialogUtil.dismissProgress();
                DialogUtil.showDialog(
                        activity,
                        "删除副号码", BjApplication.orDefaultMsg(activity.numberData.message),
                        "确定", new AuxNumberDeleteErrorOkListener(this), null, null);
                break;
            case -104:
                DialogUtil.dismissProgress();
                DialogUtil.showDialog(
                        activity,
                        "添加副号码", BjApplication.orDefaultMsg(activity.numberData.message),
                        "确定", new AuxNumberAddErrorOkListener(this), null, null);
                break;
            // -105 and -106 repeat the failing halves of 105 and 106, including their tracking
            // values -99 and -98.
            case -105: {
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(
                        activity,
                        R.drawable.dinggou_failed, "订购失败!", BjApplication.
                        orDefaultMsg(BjApplication.subscribeResult.message),
                        "确定", null);
                HashMap<String, String> pmobileQuiryClickEvent = new HashMap<String, String>();
                pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiN,
                        activity.bizCode);
                pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(pmobileQuiryClickEvent);
                break;
            }
            case -106: {
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(
                        activity,
                        R.drawable.dinggou_failed, "退订失败!", BjApplication.
                        orDefaultMsg(BjApplication.statusMessage.message),
                        "确定", null);
                HashMap<String, String> pmobileQuiryClickEvent = new HashMap<String, String>();
                pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiN,
                        activity.bizCode);
                pmobileQuiryClickEvent.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(pmobileQuiryClickEvent);
                break;
            }
            default:
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
