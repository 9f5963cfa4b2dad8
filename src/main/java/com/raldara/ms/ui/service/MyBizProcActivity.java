/*
 * Decides which screen or dialog to show for the business item held in AppState.BizState, and
 * closes itself after starting most targets. onCreate picks an entry path from the "order" and
 * "menu" extras: it runs orderListener directly, or it posts message 1 or 0 to menuHandler, whose
 * handling is in helper classes built around this activity. openBizPage reads the shared item and
 * shows a notice dialog when there is no detail page. Otherwise it routes by itemType and bizCode
 * to a package page, a dedicated order or unsubscribe screen, a web page or a generic business
 * screen. Routes that need a checked session test BjApplication.checkStatus first and otherwise go
 * through requireLoginThenOpen, which either opens login or queries the item's status before
 * routing.
 */
package com.raldara.ms.ui.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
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
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.data.net.QueryPkAndBizStatusService;
import com.raldara.ms.ui.service.new5.NewAndFamilyActivity;
import com.raldara.ms.ui.setup.FlowWarnSetupActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.view.ChoiceDialog;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBizProcActivity extends Activity {

    private final String className = getClass().getSimpleName();
    private BroadcastReceiver finishReceiver;
    /**
     * Display strings read from resources in onCreate. They are package-private, so helper classes
     * in this package can read them.
     */
    String yewuTitle;
    String orderText;
    String cancelText;

    /**
     * Closes this screen when any component broadcasts "com.raldara.ms.ui.FINISH". It is registered
     * in onCreate and unregistered in onDestroy.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.raldara.ms.ui.FINISH")) {
                finish();
            }
        }
    }

    /**
     * Routing entry point. It copies AppState.BizState into item, so the helper listeners work on
     * the same object. The bizCode branches are tested in order and the first match wins. Most
     * branches start a screen and then finish, so the activity does not stay on the back stack.
     */
    final void openBizPage() {
        item = AppState.BizState;
        // A web-page item ("1000") cannot open without a URL, so it only gets an acknowledgement
        // dialog. Because this test comes first, "1000" never reaches the no-detail branch below.
        if ("1000".equals(item.bizCode) && TextUtils.isEmpty(item.detailUrl)) {
            DialogUtil.showOptionDialog(this, item.name, "本页面地址有点问题哦，请试试其他业务，谢谢关注。", "知道了", okListener,
                    null, null, null, true, false);
        } else if (!"9000000".equals(item.bizCode) && TextUtils.isEmpty(item.detailUrl)) {
            if (item.isOrder == 1) {
                DialogUtil.showOptionDialog(this, item.name,
                        "\u76ee\u524d\u6682\u4e0d\u652f\u6301\u5bf9\u8be5\u4e1a\u52a1\u7684\u8be6\u60c5\u67e5\u8be2\uff0c\u540e\u7eed\u5c06\u4e0d\u65ad\u4e30\u5bcc\u5b8c\u5584\uff0c\u8c22\u8c22\u5173\u6ce8\u3002",
                        "\u610f\u89c1\u5efa\u8bae", opinionListener, "\u4e1a\u52a1\u9000\u8ba2",
                        unsubscribeListener, dismissListener, true, false);
            } else if (item.isOrder == 0) {
                DialogUtil.showOptionDialog(this, item.name,
                        "\u76ee\u524d\u6682\u4e0d\u652f\u6301\u5bf9\u8be5\u4e1a\u52a1\u7684\u8be6\u60c5\u67e5\u8be2\uff0c\u540e\u7eed\u5c06\u4e0d\u65ad\u4e30\u5bcc\u5b8c\u5584\uff0c\u8c22\u8c22\u5173\u6ce8\u3002",
                        null, null, "\u4e1a\u52a1\u8ba2\u8d2d", orderListener, dismissListener,
                        true, false);
            }
        } else {
            // itemType 2 is a package. packFlag 1 maps to packType 4, and anything else maps to
            // packType 1. itemType 1 is a single service routed by bizCode below. Only
            // MyMobileFragment's page entries set itemType; every other opener passes a business
            // item of a request (ordered, recommended, trial, search...), so an unset type 0 is
            // routed as a business too. Any other itemType does nothing.
            if (item.itemType == 2) {
                // Example: packFlag 1 sends packType 4, and packFlag 0 or 2 sends packType 1. The
                // bizcode extra lets the package page identify the item.
                Intent intent = new Intent(this, PackagesDetailActivity.class);
                if (item.packFlag == 1) {
                    intent.putExtra("packType", 4);
                } else {
                    intent.putExtra("packType", 1);
                }
                intent.putExtra("bizcode", item.bizCode);
                startActivity(intent);
                finish();
            } else if (item.itemType == ServiceItem.ITEM_TYPE_BUSINESS || item.itemType == 0) {
                // Logs the session flag and order state under the "check" tag before routing.
                FileLogger.info("check", "checkstatus==" + BjApplication.checkStatus + " item.m_orderType==" + item.isOrder);
                // Every dedicated-screen branch below follows the same pattern. If checkStatus is
                // set, isOrder 0 opens the order screen and any other value opens the unsubscribe
                // screen, both receiving the no, name, bizcode, detailurl and isty extras. If it
                // is not set, the flow falls back to requireLoginThenOpen.
                if ("111002999011".equals(item.bizCode)) {
                    // 辅助帐号
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, AuxiliaryNumberOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, AuxiliaryNumberAddActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }

                } else if ("111004022749".equals(item.bizCode) || "111004022748".equals(item.bizCode)
                        || "111004022750".equals(item.bizCode)) {
                    // 139邮箱
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        // For "111004022749" the unsubscribe screen opens whatever isOrder holds.
                        // Only the other two codes in this group choose by isOrder.
                        if ("111004022749".equals(item.bizCode)) {
                            intent = new Intent(this, MailBoxUnsubscribeActivity.class);
                        } else {
                            if (item.isOrder == 0) { // 订购
                                intent = new Intent(this, MailBox139OrderActivity.class);
                            } else { // 退订
                                intent = new Intent(this, MailBoxUnsubscribeActivity.class);
                            }
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }

                } else if ("111004209196".equals(item.bizCode) || "111004210662".equals(item.bizCode)) {
                    // 彩印业务
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, ColorPrintingOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, ColorPrintingUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }

                } else if ("111002000200".equals(item.bizCode) || "111002000201".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, ColorRingOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, ColorRingUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                } else if ("111002000049".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, SmsReceiptOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, SmsReceiptUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                    // 亲情通
                } else if ("111004018657".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, QinQingTongOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, QinQingTongUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                    // 飞信
                } else if ("111004021121".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, FetionOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, FetionUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }

                    // 来电提醒
                } else if ("111002000214".equals(item.bizCode) || "111002000215".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, CallReminderOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, CallReminderUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                } else if ("111004037166".equals(item.bizCode) || "111004000908".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = null;
                        if (item.isOrder == 0) { // 订购
                            intent = new Intent(this, GeneralBizOrderActivity.class);
                        } else { // 退订
                            intent = new Intent(this, GeneralBizUnsubscribeActivity.class);
                        }
                        intent.putExtra("no", item.no);
                        intent.putExtra("name", item.name);
                        intent.putExtra("bizcode", item.bizCode);
                        intent.putExtra("detailurl", item.detailUrl);
                        intent.putExtra("isty", item.isTy);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                } else if ("111001001744".equals(item.bizCode)) {
                    // This branch and the "1000", "111002000090" and default branches open without
                    // testing checkStatus.
                    Intent intent = new Intent();
                    intent.setClass(this, NewAndFamilyActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("9000000".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        Intent intent = new Intent(this, AndFamilyOnlineActivity.class);
                        intent.putExtra("pkgType", 0);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                } else if ("1003".equals(item.bizCode)) {
                    if (BjApplication.checkStatus) {
                        // Sends ProductCodes.code515110 through BjApplication before the broadband
                        // screen opens. This runs only when checkStatus is set.
                        BjApplication.sendMessageAlt(ProductCodes.code515110);
                        Intent intent = new Intent(this, MyBroadTemporaryActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        requireLoginThenOpen(item.bizCode);
                    }
                } else if ("1000".equals(item.bizCode)) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", item.detailUrl);
                    intent.putExtra("title", item.name);
                    startActivity(intent);
                    finish();
                } else if ("111002000090".equals(item.bizCode)) {
                    // 流量预警跳转特殊处理
                    Intent intent = new Intent();
                    intent.setClass(this, FlowWarnSetupActivity.class);
                    intent.putExtra("title", item.name);
                    startActivity(intent);
                    finish();
                } else {
                    // Any code not matched above goes to the generic business screen, which
                    // receives the whole item.
                    BusinessCommonActivity.launch(this, item);
                    finish();
                }
                // The flag is cleared after every business route, including the login or query
                // fallback, so the next open needs it set again to skip the check.
                BjApplication.checkStatus = false;
            }
        }
    }

    /**
     * Dialog and network callbacks are built in separate classes that get this activity. They
     * reach item, the listeners and the handlers through package-private fields.
     */
    private final View.OnClickListener opinionListener = new SuggestionClickListener(this);
    final View.OnClickListener unsubscribeListener = new ConfirmDialogClickListener(this);
    private final View.OnClickListener orderListener = new CancelDialogClickListener(this);
    /** Confirmed unsubscribe: cancels the service and reports through menuListener. */
    final View.OnClickListener shareListener = new ResubmitClickListener(this);
    /** Confirmed order: orders the service and reports through queryListener. */
    final View.OnClickListener cancelListener = new ConfirmSubmitClickListener(this);
    private final View.OnClickListener okListener = new ProcCancelClickListener(this);
    final View.OnClickListener dismissListener = new ProcBackClickListener(this);
    final HttpService.DataListener menuListener = new ProcDataCallback(this);
    /** Status query of the item: MyBizProcRouteHandler opens the order or unsubscribe screen. */
    Handler handler = new MyBizProcRouteHandler(this);

    /**
     * The item being routed. It is set by openBizPage from AppState.BizState and read by the
     * helper listeners.
     */
    ServiceItem item;

    private final ChoiceDialog.OnItemChosenListener menuCallback = new MyBizProcMenuListener(this);

    /**
     * The menu has four entries when detailUrl is set and three when it is empty. Entry positions
     * therefore shift by one: for example, "退订" is index 2 with a detail URL and index 1 without,
     * and menuCallback must allow for this.
     */
    final void showMenu() {
        List<Object> list = new ArrayList<Object>();
        if (!TextUtils.isEmpty(AppState.BizState.detailUrl)) {
            list.add("业务详情");
        }
        list.add("分享");
        list.add("退订");
        list.add("取消");
        ChoiceDialog choiceDialog = new ChoiceDialog(MyBizProcActivity.this,
                list, menuCallback);
        choiceDialog.show();
    }

    final HttpService.DataListener queryListener = new ProcLoadCallback(this);

    /**
     * A fresh CountEntity is created for each query and kept in newBizEntity, so the callback can
     * read the result. The loading dialog opened here is expected to be closed by the callback
     * side.
     */
    public void queryBiz(String bizcode) {
        DialogUtil.showLoading(this, null, null);
        newBizEntity = new CountEntity();
        QueryPkAndBizStatusService loader = new QueryPkAndBizStatusService(this,
                bizcode, newBizEntity, queryCallback);
        loader.requestPkStatus();
    }

    // 未登录时先跳转登录，已登录则查询业务状态
    public void requireLoginThenOpen(String bizcode) {
        // Without a login the activity finishes, so after logging in the user starts again from
        // the item's opener. The tag extra passes GoToActivityUtils.gotoActivityTag on to the
        // login screen.
        if (!BjApplication.isLoggedIn()) {
            Intent intent = new Intent(this, LoginDialogActivity.class);
            intent.putExtra("model", 0);
            intent.putExtra("cometype", 0);
            intent.putExtra("tag", GoToActivityUtils.gotoActivityTag);
            startActivity(intent);
            finish();
        } else {
            queryBiz(bizcode);
        }
    }

    /**
     * Result holder of the latest status query, replaced on each queryBiz call.
     */
    CountEntity newBizEntity;

    /**
     * Receives the status query result started in queryBiz.
     */
    private HttpService.DataListener queryCallback = new MyBizProcLoadListener(this);

    /** Results of an order or unsubscribe, the menu (1) and the item page (0). */
    final Handler menuHandler = new MyBizProcResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests no title bar. This is done before any content is attached, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        yewuTitle = getString(R.string.client_msg_yewu_title);
        orderText = getString(R.string.client_msg_yewu_dinggou_text);
        cancelText = getString(R.string.client_msg_yewu_tuiding_text);

        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raldara.ms.ui.FINISH");
        // From Android 13, a receiver flag can be passed. RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out, and older versions lack this overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }

        Intent intent = getIntent();
        // Both extras default to false. When "order" is true, it wins over "menu", and with
        // neither set the item page path (message 0) runs.
        boolean isOrder = intent.getBooleanExtra("order", false);
        boolean isMenu = intent.getBooleanExtra("menu", false);
        if (isOrder) {
            // Calls the listener directly with a null view, so that listener must not rely on its
            // view argument.
            orderListener.onClick(null); // 执行订购
        } else if (isMenu) {
            menuHandler.sendEmptyMessage(1);
        } else {
            menuHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Unregisters the receiver added in onCreate, so the activity does not leak it after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        finishReceiver = null;
    }
}
