/*
 * Decides what happens to the current business item. Items with a detailUrl, or with code
 * "9000000", are routed by bizType and bizCode to an order, unsubscribe, detail, family or web
 * screen, which receives the item's fields as extras; this activity then finishes. Items without
 * one get a dialog whose buttons depend on orderState. onCreate chooses the entry point from the
 * "order" and "menu" extras: "order" runs the subscribe listener at once, "menu" posts message 1
 * to menuHandler and the default posts 0. The FINISH receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.raldara.ms.ui.serve;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.PackagesDetailActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.WebActivity;
import com.raldara.ms.ui.account.DataLoader;
import com.raldara.ms.ui.model.BizItem;
import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.business.AuxiliaryNumberAddActivity;
import com.raldara.ms.ui.business.AuxiliaryNumberOrderActivity;
import com.raldara.ms.ui.business.BusinessCommonActivity;
import com.raldara.ms.ui.business.CallReminderOrderActivity;
import com.raldara.ms.ui.business.CallReminderUnsubscribeActivity;
import com.raldara.ms.ui.business.ColorPrintingOrderActivity;
import com.raldara.ms.ui.business.ColorPrintingUnsubscribeActivity;
import com.raldara.ms.ui.business.ColorRingOrderActivity;
import com.raldara.ms.ui.business.ColorRingUnsubscribeActivity;
import com.raldara.ms.ui.business.FetionOrderActivity;
import com.raldara.ms.ui.business.FetionUnsubscribeActivity;
import com.raldara.ms.ui.business.GeneralBizOrderActivity;
import com.raldara.ms.ui.business.GeneralBizUnsubscribeActivity;
import com.raldara.ms.ui.business.MailBox139OrderActivity;
import com.raldara.ms.ui.business.MailBoxUnsubscribeActivity;
import com.raldara.ms.ui.business.QinQingTongOrderActivity;
import com.raldara.ms.ui.business.QinQingTongUnsubscribeActivity;
import com.raldara.ms.ui.business.SmsReceiptOrderActivity;
import com.raldara.ms.ui.business.SmsReceiptUnsubscribeActivity;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.view.ActionSheet;
import com.raldara.ms.ui.view.AlertDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the current business item (BjApplication.currentBiz) to its order, unsubscribe or detail
 * screen, or shows a dialog or action sheet for it. A "com.raldara.ms.ui.FINISH" broadcast closes
 * this activity.
 */
public class MyBizProcActivity extends Activity {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * These three texts are loaded from string resources in onCreate, before orderListener can be
     * invoked there.
     */
    String title;
    String subscribeText;
    String cancelText;

    /**
     * Registered in onCreate and unregistered in onDestroy, then set to null.
     */
    private FinishReceiver finishReceiver;

    /**
     * Lets other screens close this one with a "com.raldara.ms.ui.FINISH" broadcast once their flow
     * completes.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This repeats the filter set up in onCreate, which admits only this action.
            if (intent.getAction().equals("com.raldara.ms.ui.FINISH")) {
                finish();
            }
        }
    }


    /**
     * Each listener, callback and handler is built once with this activity when the instance is
     * created, before onCreate runs; the dialogs and the action sheet below reuse these same
     * objects.
     */
    private final View.OnClickListener confirmListener = new ConfirmClickListener(this);
    final View.OnClickListener ideaListener = new IdeaClickListener(this);

    final View.OnClickListener unsubscribeListener = new UnsubscribeClickListener(this);
    private final View.OnClickListener orderListener = new SubscribeClickListener(this);
    final View.OnClickListener shareListener = new ShareClickListener(this);
    final View.OnClickListener detailListener = new DetailClickListener(this);
    final View.OnClickListener dismissListener = new DismissClickListener(this);
    final DataLoader.BillCallback dataListener = new QueryDataCallback(this);
    final DataLoader.BillCallback statusListener = new StatusCallback(this);
    /**
     * Passed to the ActionSheet in showBizMenu; it receives the entry the user picks.
     */
    private final ActionSheet.ItemSelectListener menuItemListener = new MenuItemSelectListener(this);
    /**
     * Receives message 1 or 0 from onCreate, depending on the "menu" extra.
     */
    final Handler menuHandler = new MenuHandler(this);

    /**
     * Reads BjApplication.currentBiz, which must be set before this runs, and handles it in three
     * tiers. A "1000" code without detailUrl gets a notice dialog. A "9000000" code or any item
     * with a detailUrl is routed by bizType: 2 opens PackagesDetailActivity and 1 goes through the
     * bizCode table below. Any other bizType opens nothing and leaves the activity open. All
     * remaining items have no detailUrl and get a dialog. Every branch that opens a screen calls
     * finish() right after.
     */
    final void routeToBizPage() {

        BizItem biz = BjApplication.currentBiz;
        AppLog.debug(tag, "bizcode = " + biz.bizCode);

        // Tested first so that a "1000" item without a URL never reaches the web route further
        // down.
        if ("1000".equals(biz.bizCode) && TextUtils.isEmpty(biz.detailUrl)) {
            AlertDialogs.showDialog(this, biz.name,
                    "本页面地址有点问题哦，请试试其他业务，谢谢关注。",
                    "知道了", confirmListener, null, null, null,
                    true);

        } else if ("9000000".equals(biz.bizCode)
                || (!TextUtils.isEmpty(biz.detailUrl))) {

            if (biz.bizType == 2) {
                Intent intent = new Intent(this,
                        PackagesDetailActivity.class);
                // packFlag 1 sends packType 4; every other value sends packType 1.
                if (biz.packFlag == 1)
                    intent.putExtra("packType", 4);
                else
                    intent.putExtra("packType", 1);
                intent.putExtra("bizcode", biz.bizCode);
                startActivity(intent);
                finish();
            } else if (biz.bizType == 1) {
                // Each screen opened in this table receives the same five extras, "no", "name",
                // "bizcode", "detailurl" and "isty", taken from biz. For most codes orderState 0
                // opens the order screen and any other value opens the unsubscribe or add screen.
                if ("111002999011".equals(biz.bizCode)) {// 副号业务

                    // 0 leads to AuxiliaryNumberOrderActivity; any other value, including
                    // unexpected ones, leads to AuxiliaryNumberAddActivity.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(
                                this, AuxiliaryNumberOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(
                                this, AuxiliaryNumberAddActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111004022749".equals(biz.bizCode)) {// 139邮箱

                    // This code goes straight to the unsubscribe screen, whatever orderState is.
                    Intent intent = new Intent(
                            this, MailBoxUnsubscribeActivity.class);
                    intent.putExtra("no", biz.number);
                    intent.putExtra("name", biz.name);
                    intent.putExtra("bizcode", biz.bizCode);
                    intent.putExtra("detailurl", biz.detailUrl);
                    intent.putExtra("isty", biz.isTy);
                    startActivity(intent);
                    finish();
                } else if ("111004022748".equals(biz.bizCode)
                        || "111004022750".equals(biz.bizCode)) { // 139邮箱

                    // Both codes in this pair share the MailBox139 order screen and the same
                    // unsubscribe screen used just above.
                    if (biz.orderState == 0) {

                        Intent intent = new Intent(
                                this, MailBox139OrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, MailBoxUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111004209196".equals(biz.bizCode)
                        || "111004210662".equals(biz.bizCode)) {// 彩色印记

                    // Two codes share this pair of order and unsubscribe screens; non-zero states
                    // all unsubscribe.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(
                                this, ColorPrintingOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, ColorPrintingUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111002000200".equals(biz.bizCode)
                        || "111002000201".equals(biz.bizCode)) {// 彩铃

                    // Same split on orderState for the two codes in this pair.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(this,
                                ColorRingOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, ColorRingUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111002000049".equals(biz.bizCode)) {// 短信回执

                    // A single code with its own order and unsubscribe screens.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(
                                this, SmsReceiptOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, SmsReceiptUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111004018657".equals(biz.bizCode)) {// 亲情通

                    // A single code; orderState 0 orders and anything else unsubscribes.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(
                                this, QinQingTongOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, QinQingTongUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111004021121".equals(biz.bizCode)) {// 飞信

                    // Same orderState split for this single code.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(this,
                                FetionOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, FetionUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111004037166".equals(biz.bizCode)
                        || "111004000908".equals(biz.bizCode)) {

                    // These two codes use the general order and unsubscribe screens instead of
                    // dedicated ones.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(this,
                                GeneralBizOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, GeneralBizUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111002000214".equals(biz.bizCode)
                        || "111002000215".equals(biz.bizCode)) {// 来电提醒

                    // Two codes share the call reminder order and unsubscribe screens.
                    if (biz.orderState == 0) {
                        Intent intent = new Intent(
                                this, CallReminderOrderActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent intent = new Intent(
                                this, CallReminderUnsubscribeActivity.class);
                        intent.putExtra("no", biz.number);
                        intent.putExtra("name", biz.name);
                        intent.putExtra("bizcode", biz.bizCode);
                        intent.putExtra("detailurl", biz.detailUrl);
                        intent.putExtra("isty", biz.isTy);
                        startActivity(intent);
                        finish();
                    }
                } else if ("111004037161".equals(biz.bizCode)
                        || "111004037163".equals(biz.bizCode)) {

                    // These two codes ignore orderState; BusinessCommonActivity is given the whole
                    // item.
                    BusinessCommonActivity.open(this, biz);
                    finish();
                } else if ("111001001744".equals(biz.bizCode)) { // 和家庭
                    // The extras come from BjApplication.familyStatus instead of biz, so the
                    // shared family status has to be loaded already. The Intent starts empty, so
                    // setClass names the target.
                    final Intent intent = new Intent();
                    intent.putExtra("status",
                            BjApplication.familyStatus.status);
                    intent.putExtra("isorder188",
                            BjApplication.familyStatus.isOrder188);
                    intent.putExtra("isorderFlow100",
                            BjApplication.familyStatus.isOrderFlow100);
                    intent.putExtra("bizcode",
                            BjApplication.familyStatus.bizCode);
                    intent.putExtra("detailurl",
                            BjApplication.familyStatus.detailUrl);
                    intent.setClass(this, AndFamilyActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("9000000".equals(biz.bizCode)) {
                    final Intent intent = new Intent(this,
                            AndFamilyOnlineActivity.class);
                    intent.putExtra("pkgType", 0);
                    startActivity(intent);
                    finish();
                } else if ("1003".equals(biz.bizCode)) {

                    // The page visit is recorded with pageTracker before the screen opens.
                    BjApplication.pageTracker.record(PageConstants.PAGE_BROAD_TEMPORARY);
                    final Intent intent = new Intent(this,
                            MyBroadTemporaryActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("1000".equals(biz.bizCode)
                        && !TextUtils.isEmpty(biz.detailUrl)) {
                    final Intent i = new Intent(this, WebActivity.class);
                    i.putExtra("url", biz.detailUrl);
                    i.putExtra("title", biz.name);
                    startActivity(i);
                    finish();
                } else {

                    // Any other code with bizType 1 falls back to the common business screen.
                    BusinessCommonActivity.open(this, biz);
                    finish();
                }
            }
        } else if (!"9000000".equals(biz.bizCode)
                && TextUtils.isEmpty(biz.detailUrl)) {

            // orderState 1 offers idea and unsubscribe buttons, and 0 offers only the order
            // button. Any other value shows no dialog and leaves this activity open. Both dialogs
            // pass dismissListener.
            if (biz.orderState == 1) {
                AlertDialogs
                        .showDialog(this, biz.name,
                                "目前暂不支持对该业务的详情查询，后续将不断丰富完善，谢谢关注。",
                                "意见创意",
                                ideaListener,
                                "业务退订",
                                unsubscribeListener, dismissListener, true);
            } else if (biz.orderState == 0) {
                AlertDialogs
                        .showDialog(this, biz.name,
                                "目前暂不支持对该业务的详情查询，后续将不断丰富完善，谢谢关注。",
                                null, null, "业务订购", orderListener,
                                dismissListener, true);
            }
        }

    }

    /**
     * Builds the action sheet entries from the current item. With a detailUrl the list is detail,
     * share, idea, cancel; without one it is share, idea, unsubscribe, cancel. An entry's position
     * therefore depends on detailUrl: "分享" is at index 1 in the first case and at index 0 in the
     * second.
     */
    final void showBizMenu() { // 业务详情弹框

        List<String> items = new ArrayList<String>();
        BizItem biz = BjApplication.currentBiz;
        if (!TextUtils.isEmpty(biz.detailUrl))
            items.add("业务详情");
        items.add("分享");
        items.add("意见创意");
        if (TextUtils.isEmpty(biz.detailUrl))
            items.add("退订");
        items.add("取消");
        final ActionSheet myActionSheet = new ActionSheet(this, items,
                menuItemListener);
        myActionSheet.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is attached, so this comes right
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        title = getString(R.string.client_msg_yewu_title);
        subscribeText = getString(R.string.client_msg_yewu_dinggou_text);
        cancelText = getString(R.string.client_msg_yewu_tuiding_text);
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raldara.ms.ui.FINISH");
        // From Android 13 a flag can be passed with the registration; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
        final Intent intent = getIntent();
        final boolean order = intent.getBooleanExtra("order", false);
        final boolean menu = intent.getBooleanExtra("menu", false);
        // "order" takes precedence when both extras are true, and the subscribe listener is
        // invoked directly with a null view.
        if (order) {
            orderListener.onClick(null);
        } else if (menu) {
            // The menu case is posted to menuHandler rather than run inside onCreate.
            menuHandler.sendEmptyMessage(1);
        } else {
            menuHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(finishReceiver);
        finishReceiver = null;

    }

}
