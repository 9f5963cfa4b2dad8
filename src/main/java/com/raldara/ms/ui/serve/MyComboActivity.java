/*
 * Shows the user's package information in one of two modes, chosen by the "showlist" intent extra:
 * a remaining-allowance list built from BjApplication.comboOrders, or tables of this month's and
 * next month's packages built from currentOrders and nextOrders. initContent empties those shared
 * lists, creates the matching adapter with comboCallback and calls its load; setRemainingData or
 * setComboData later replaces the lists and sets needRefresh, so getStatusBarHeight rebuilds the
 * container once. Tapping a package row copies its fields into packageInfo, resolveActionState
 * picks actionType and the menu labels, and showMenu opens an ActionSheet handled by menuListener.
 * doAction starts the order, change or cancel task on orderCallback, whose outcome goes to
 * showResultDialog or showError. A pull-to-refresh reruns initContent with refreshing set.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.PackagesDetailActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.CallBack;
import com.raldara.ms.ui.account.CancelOrderTask;
import com.raldara.ms.ui.account.ChangeOrderTask;
import com.raldara.ms.ui.account.ComboListAdapter;
import com.raldara.ms.ui.account.OrderSubmitTask;
import com.raldara.ms.ui.account.RemainingComboAdapter;
import com.raldara.ms.ui.model.OrderList;
import com.raldara.ms.ui.flow.ChangePackageActivity;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.view.ActionSheet;
import com.raldara.ms.ui.view.AlertDialogs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyComboActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

    PullToRefreshScrollView scrollView;
    private LinearLayout container;
    /**
     * Set to the current time in initContent and written into the title there; setRemainingData
     * and setComboData overwrite it.
     */
    private String queryTime;
    /**
     * True selects the remaining-allowance mode; it defaults to true when the intent carries no
     * "showlist" extra.
     */
    private boolean showList;

    /**
     * Snapshot of the tapped order item; with the defaults bizCode is empty, so resolveActionState
     * gives no action for an instance that selectPackage filled nothing into.
     */
    public static class ComboPackageInfo {
        public String bizCode = "";
        public String bizName = "";
        public int orderType = 0;
        public int cancelFlag = 0; // 是否可以退订 1代表可以退订
        public int changeFlag = 0; // 是否可以变更 1代表可以变更
        /**
         * Starts at 1, is set to 2 whenever selectPackage finds a match, and is passed unchanged
         * to CancelOrderTask.
         */
        public int status = 1;
        public int flag = 0;
        public String description = "";
    }

    ComboPackageInfo packageInfo = new ComboPackageInfo();
    private String actionText = "";
    private String cancelText = "";
    int actionType = 0; // 0是订购1是变更2是退订

    final View.OnClickListener itemClickListener = new ComboClickListener(this);

    /**
     * Searches currentOrders first and returns on the first bizCode match, so a code present in
     * both lists is taken from the current month; nextOrders is searched only when no current item
     * matches, and with no match anywhere packageInfo keeps its defaults.
     */
    private void selectPackage(String bizCode) {
        // 选中套餐
        OrderList orderListInfo = BjApplication.currentOrders;
        for (int i = 0; i < orderListInfo.items.size(); i++) {
            ServeOrderItem orderitem = (ServeOrderItem)orderListInfo.items.get(i);
            if (bizCode.equals(orderitem.bizCode)) {
                packageInfo.bizCode = bizCode;
                packageInfo.bizName = orderitem.bizName;
                packageInfo.cancelFlag = orderitem.cancelFlag;
                packageInfo.orderType = orderitem.orderType;
                packageInfo.changeFlag = orderitem.changeFlag;
                packageInfo.status = 2;
                packageInfo.flag = orderitem.flag;
                packageInfo.description = orderitem.description;
                AppLog.log(tag, "xx'sbizcode is " + bizCode + "iscancel is " + packageInfo.cancelFlag + "change is "
                        + packageInfo.changeFlag + "order is " + packageInfo.orderType);
                return;
            }
        }
        orderListInfo = BjApplication.nextOrders;
        for (int i = 0; i < orderListInfo.items.size(); i++) {
            ServeOrderItem orderitem = (ServeOrderItem)orderListInfo.items.get(i);
            if (bizCode.equals(orderitem.bizCode)) {
                packageInfo.bizCode = bizCode;
                packageInfo.bizName = orderitem.bizName;
                packageInfo.cancelFlag = orderitem.cancelFlag;
                packageInfo.orderType = orderitem.orderType;
                packageInfo.changeFlag = orderitem.changeFlag;
                packageInfo.status = 2;
                packageInfo.flag = orderitem.flag;
                packageInfo.description = orderitem.description;
                AppLog.log(tag, "xx'sbizcode is " + bizCode + "iscancel is " + packageInfo.cancelFlag + "change is "
                        + packageInfo.changeFlag + "order is " + packageInfo.orderType);
                return;
            }
        }
    }

    /**
     * Static forwarder that lets other classes in this package reach the private showError, for
     * example a callback reporting a failed order.
     */
    static void access$4100(MyComboActivity activity, int code, String msg, boolean forceClose) {
        activity.showError(code, msg, forceClose);
    }

    /**
     * Opens the package detail screen for one bizCode, with packType fixed at 2.
     */
    final void openDetail(String bizCode) {
        Intent intent = new Intent(this, PackagesDetailActivity.class);
        intent.putExtra("bizcode", bizCode);
        intent.putExtra("packType", 2);
        startActivity(intent);
    }

    /**
     * One instance per row, holding that row's bizCode so a tap acts on the right package.
     */
    private class ComboItemClickListener implements OnClickListener {
        private final String bizCode;

        public ComboItemClickListener(String bizCode) {
            this.bizCode = bizCode;
        }

        @Override
        public void onClick(View v) {
            // 打开套餐管理--我的套餐--变更或者订购或者退订
            packageInfo = new ComboPackageInfo();
            selectPackage(bizCode);
            resolveActionState();
            showMenu();
        }
    }

    /**
     * Runs from onCreate and from every pull-to-refresh, resetting state and starting a new load
     * for the current mode.
     */
    private void initContent() {

        container = (LinearLayout)findViewById(R.id.container);
        container.removeAllViews();

        queryTime = PackageButtonStyler.timeFormat.format(new Date());
        Intent i = getIntent();
        showList = i.getBooleanExtra("showlist", true);
        // The shared lists are emptied and needRefresh is set, so the getStatusBarHeight call
        // below draws an empty screen (no rows in list mode, an empty current-month table
        // otherwise) until the callback supplies data.
        BjApplication.comboOrders.items = new ArrayList();
        BjApplication.currentOrders.items = new ArrayList();
        AppLog.log("problem", "xx goto here 3 + : ---" + BjApplication.currentOrders.items.size());
        BjApplication.nextOrders.items = new ArrayList();
        needRefresh = true;
        if (showList) {
            remainingAdapter = new RemainingComboAdapter(this, comboCallback);
        } else {
            listAdapter = new ComboListAdapter(this, comboCallback);
        }

        findViewById(R.id.boundary).setPadding(Dimens.boundaryPadding, Dimens.boundaryPadding, Dimens.boundaryPadding,
                Dimens.boundaryPadding);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("查询时间：" + queryTime);
        title.setTextColor(Dimens.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
        title.setPadding(0, Dimens.sizes[10], 0, Dimens.sizes[30]);
        scrollView = (PullToRefreshScrollView)findViewById(R.id.main_scroll_view_);
        scrollView.setOnRefreshListener(this);

        TextView backList = (TextView)findViewById(R.id.back_list);
        TextView more = (TextView)findViewById(R.id.more);

        if (showList) {
            PackageButtonStyler.styleButton(more, Dimens.sizes[680], Dimens.sizes[90]);
            more.setText("更多套餐查询及办理");
            more.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.smallTextSize);
            more.setOnClickListener(new ShowMoreClickListener(this));
            PackageButtonStyler.styleButton(backList, Dimens.sizes[680], Dimens.sizes[90]);
            backList.setText("变更或退订当前套餐");
            backList.setVisibility(View.VISIBLE);
            backList.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.smallTextSize);
            backList.setOnClickListener(new ChangeClickListener(this));
        } else {
            PackageButtonStyler.styleButton(more, Dimens.sizes[680], Dimens.sizes[90]);
            more.setText("查看套餐明细");
            // 8 is View.GONE, so in table mode the detail button is styled and wired but not
            // shown.
            more.setVisibility(8);
            more.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.smallTextSize);
            more.setOnClickListener(new DetailClickListener(this));
        }

        // Rebuilds the container from the lists that were just emptied.
        getStatusBarHeight();//刷新视图

        if (showList) {
            // needLoad is true when the lookup by the adapter's cacheKey returns null or an empty
            // string, and only then is a progress dialog with a retry listener shown.
            String content = org.b.a.a.a(this).a(remainingAdapter.cacheKey);
            needLoad = content == null || content.length() == 0;
            // The lookup above runs before this removal, so needLoad reflects what existed before
            // the refresh.
            if (refreshing) {
                org.b.a.a.a(this).c(remainingAdapter.cacheKey);// 删除缓存
            }
            if (needLoad) {
                AlertDialogs.showProgress(this, new ComboRetryListener(this), null);
            }
            remainingAdapter.load();
        } else {
            String content = org.b.a.a.a(this).a(listAdapter.cacheKey);
            needLoad = content == null || content.length() == 0;
            if (refreshing) {
                org.b.a.a.a(this).c(listAdapter.cacheKey);// 删除缓存
            }
            if (needLoad) {
                AlertDialogs.showProgress(this, new QueryRetryListener(this), null);
            }
            listAdapter.load();
        }
    }

    /**
     * Builds a titled table of current-month rows and always adds it, even with no rows; a second
     * table for next month is added only when nextOrders has items.
     */
    private void buildPackageList() {
        TableWithTitle currentList = new TableWithTitle(this, null);
        currentList.setTitleHeight(Dimens.sizes[80]);
        currentList.setTableBackground(Dimens.tableBackground);
        currentList.setTitle("您本月生效的套餐");
        currentList.setTitleColor(Dimens.accentColor);
        currentList.setIndicator(R.drawable.flowquerypackageupbtn, R.drawable.flowquerypackagedownbtn, 26, 17);

        List views = new ArrayList();
        AppLog.log("problem", "xx goto here 1 + : ---" + BjApplication.currentOrders.items.size());

        for (ServeOrderItem orderItem : (List<ServeOrderItem>) BjApplication.currentOrders.items) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.sizes[108]));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView desc = new TextView(this);

            int[] arrayOfInt = new int[1];
            // A status 1 row loses 140 from the size index used for its description width, the
            // same index used for the width of the tag added below; for example, if the plain
            // index were 600 the tagged one would be 460.
            if (orderItem.status == 1) {
                arrayOfInt[0] = Dimens.sizes[(720 - Dimens.pagePadding * 2 - 40 - 26 - 140)];
            } else {
                arrayOfInt[0] = Dimens.sizes[(720 - Dimens.pagePadding * 2 - 40 - 26)];
            }
            desc.setLayoutParams(new LayoutParams(arrayOfInt[0], LayoutParams.MATCH_PARENT));
            desc.setText(orderItem.description);
            desc.setTextColor(Dimens.textColor);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.itemTextSize);
            desc.setEllipsize(TruncateAt.END);
            desc.setSingleLine();
            desc.setPadding(Dimens.sizes[20], Dimens.sizes[33], Dimens.sizes[0], Dimens.sizes[23]);
            layout.addView(desc);

            // Status 1 rows get an extra grey label between the description and the arrow.
            if (orderItem.status == 1) {

                TextView v = new TextView(this);
                v.setLayoutParams(new LayoutParams(Dimens.sizes[140], LayoutParams.MATCH_PARENT));
                v.setText("本月到期");
                v.setTextColor(Color.GRAY);
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.tagTextSize);
                v.setPadding(Dimens.sizes[20], Dimens.sizes[33], Dimens.sizes[0], Dimens.sizes[23]);
                layout.addView(v);

            }

            ImageView arrow = new ImageView(this);
            arrow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            arrow.setImageResource(R.drawable.listarrow);
            arrow.setPadding(Dimens.sizes[20], Dimens.sizes[24], Dimens.sizes[20], Dimens.sizes[24]);
            layout.addView(arrow);

            // The whole row is the tap target, leading to the action menu for its bizCode.
            layout.setOnClickListener(new ComboItemClickListener(orderItem.bizCode));
            views.add(layout);
        }

        currentList.setItems(views);
        currentList.refresh();
        container.addView(currentList);

        // Stops here when next month has no items, so only the current table is shown.
        if (BjApplication.nextOrders.items == null || BjApplication.nextOrders.items.size() == 0) {
            return;
        }
        TableWithTitle nextBiz = new TableWithTitle(this, null);
        nextBiz.setTitleHeight(Dimens.sizes[80]);
        nextBiz.setTableBackground(Dimens.tableBackground);
        nextBiz.setTitle("您下月变更生效的套餐");
        nextBiz.setTitleColor(Dimens.accentColor);
        nextBiz.setIndicator(R.drawable.flowquerypackageupbtn, R.drawable.flowquerypackagedownbtn, 26, 17);
        views = new ArrayList();
        for (ServeOrderItem orderItem : (List<ServeOrderItem>) BjApplication.nextOrders.items) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.sizes[108]));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView desc = new TextView(this);
            int[] arrayOfInt = new int[1];
            // Next-month rows never have the extra label, so the description always takes the full
            // width.
            arrayOfInt[0] = Dimens.sizes[(720 - Dimens.pagePadding * 2 - 40 - 26)];
            desc.setLayoutParams(new LayoutParams(arrayOfInt[0], LayoutParams.MATCH_PARENT));
            desc.setText(orderItem.description);
            desc.setTextColor(Dimens.textColor);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.itemTextSize);
            desc.setEllipsize(TruncateAt.END);
            desc.setSingleLine();
            desc.setPadding(Dimens.sizes[20], Dimens.sizes[33], Dimens.sizes[0], Dimens.sizes[23]);
            // 16 is Gravity.CENTER_VERTICAL, centring the description text within the row height.
            desc.setGravity(16);
            ImageView arrow = new ImageView(this);
            arrow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            arrow.setImageResource(R.drawable.listarrow);
            arrow.setPadding(Dimens.sizes[15], Dimens.sizes[24], Dimens.sizes[20], Dimens.sizes[24]);
            layout.addView(desc);
            layout.addView(arrow);

            layout.setOnClickListener(new ComboItemClickListener(orderItem.bizCode));
            views.add(layout);
        }

        nextBiz.setItems(views);
        nextBiz.refresh();
        container.addView(nextBiz);
    }

    /**
     * Checks in a fixed order: empty bizCode gives no action; flag 1 or orderType 0 means order
     * (0); otherwise changeFlag 1 means change (1), adding the cancel label as a second option
     * when cancelFlag is 1; otherwise cancelFlag 1 means cancel (2). For flag 0, orderType 1,
     * changeFlag 1, cancelFlag 1 the result is actionType 1 with both labels set. In the
     * empty-bizCode and no-permission cases actionType keeps its previous value.
     */
    private void resolveActionState() {
        // 决定前端显示的强制策略
        actionText = "";
        cancelText = "";
        if (packageInfo.bizCode.length() == 0) {
            actionText = "";
        } else if (packageInfo.flag == 1 || packageInfo.orderType == 0) {
            actionType = 0;
            actionText = "订购";
        } else if (packageInfo.changeFlag == 1) {
            actionType = 1;
            actionText = "变更";
            if (packageInfo.cancelFlag == 1) {
                cancelText = "退订";
            }
        } else if (packageInfo.cancelFlag == 1) {
            actionType = 2;
            actionText = "退订";
        } else {
            actionText = "";
        }

    }

    private void showMenu() {
        List items = new ArrayList();
        boolean flag = false;

        // The details entry, and the flag that records it, appear only when bizName is non-empty.
        if (packageInfo.bizName != null && packageInfo.bizName.length() != 0) {
            items.add("套餐详情");
            flag = true;
        }
        items.add("分享");

        // The cancel label is kept out of this position so it can be placed after the feedback
        // entry instead.
        if (actionText.length() != 0 && !actionText.equals("退订")) {
            items.add(actionText);
        }
        items.add("意见创意");

        // The cancel entry is added only when no details entry was added, either as the sole
        // action or alongside a change; with a non-empty bizName it does not appear at all.
        if (!flag && actionText.length() != 0 && actionText.equals("退订")) {
            items.add("退订");
        } else if (!flag && cancelText.equals("退订") && actionText.equals("变更")) {
            items.add("退订");
        }

        // The closing entry is always last, so the sheet always has at least the share, feedback
        // and closing entries.
        items.add("取消");

        new ActionSheet(this, items, menuListener).show();
    }

    private final ActionSheet.ActionSheetListener menuListener = new ComboMenuListener(this);

    /**
     * Closes the activity when the dialog button is pressed; showResultDialog and showError use it
     * to end the screen after an alert.
     */
    private class CloseDialogListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private CloseDialogListener closeListener;

    /**
     * Order and cancel show a success alert whose OK button finishes the activity; change opens
     * ChangePackageActivity instead and leaves this screen open.
     */
    final void showResultDialog() {

        closeListener = new CloseDialogListener();

        switch (actionType) {
            case 0: // 订购
                AlertDialogs.showAlert(this, "提示", getResources().getString(R.string.client_msg_dinggou_success),
                        "确定", closeListener, "", null);
                break;
            case 1: // 变更
                Intent intent = new Intent(this, ChangePackageActivity.class);
                startActivity(intent);
                break;
            case 2: // 退订
                AlertDialogs.showAlert(this, "提示", getResources().getString(R.string.client_msg_tuiding_success),
                        "确定", closeListener, "", null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and then starts the task for the current actionType; all three tasks
     * report to the same orderCallback, and the change task also takes the current account's
     * misdn.
     */
    final void doAction() {

        switch (actionType) {
            case 0: // 订购
                actionType = 0;
                AlertDialogs.showProgress(this, null, null);
                new OrderSubmitTask(this, orderCallback, "0", packageInfo.bizCode, "", 0).execute();
                break;
            case 1: // 变更
                actionType = 1;
                AlertDialogs.showProgress(this, null, null);
                new ChangeOrderTask(this, orderCallback, BjApplication.currentAccount.misdn, packageInfo.bizCode)
                        .execute();
                break;
            case 2: // 退订
                actionType = 2;
                AlertDialogs.showProgress(this, null, null);
                new CancelOrderTask(this, orderCallback, "", packageInfo.bizCode, packageInfo.status).execute();
                break;
            default:
                break;
        }
    }

    /**
     * forceClose decides whether the alert's OK button finishes the activity or only dismisses it.
     * Code 10001 shows the failure message for the current action (nothing for a change); any
     * other code shows the no-network message when msg contains "Unable to resolve host", and the
     * generic message otherwise.
     */
    private void showError(int code, String msg, boolean forceClose) {

        String nonetMsg = getResources().getString(R.string.client_msg_nonet);
        String commonMsg = getResources().getString(R.string.client_msg_common);

        if (!forceClose) {
            closeListener = null;
        } else {
            closeListener = new CloseDialogListener();
        }

        if (code == 10001) {

            switch (actionType) {
                case 0: // 0是订购
                    AlertDialogs.showAlert(this, "提示",
                            getResources().getString(R.string.client_msg_dinggou_fail), "确定", closeListener, "", null);
                    break;
                case 1: // 1是变更
                    break;
                case 2: // 2是退订
                    AlertDialogs.showAlert(this, "提示",
                            getResources().getString(R.string.client_msg_tuiding_fail), "确定", closeListener, "", null);
                    break;
            }

        } else {
            if (msg.indexOf("Unable to resolve host") != -1) {
                AlertDialogs.showAlert(MyComboActivity.this, "提示", nonetMsg, "确定", closeListener, "", null);
            } else {
                AlertDialogs.showAlert(MyComboActivity.this, "提示", commonMsg, "确定", closeListener, "", null);
            }
        }
    }

    /**
     * Gets set to null in onDestroy.
     */
    Handler handler = new ComboResultHandler(this);

    private final CallBack.BillCallback orderCallback = new OrderResultCallback(this);

    /**
     * Set whenever new data or a reset arrives and cleared by getStatusBarHeight, so the container
     * is rebuilt at most once per change.
     */
    private boolean needRefresh = true;

    private RemainingComboAdapter remainingAdapter = null;
    private ComboListAdapter listAdapter = null;

    /**
     * Records whether initContent found no cached content for the active adapter.
     */
    boolean needLoad = false;

    /**
     * Stores the remaining-allowance items in the shared comboOrders list; the screen changes only
     * on the next getStatusBarHeight call.
     */
    public void setRemainingData(String irQulseTime, List rcombo) {

        queryTime = irQulseTime;
        BjApplication.comboOrders.items = rcombo;
        needRefresh = true;
    }

    /**
     * Replaces both shared month lists and marks the view for rebuild; nextOrders may be set to an
     * empty or null list, which buildPackageList handles by skipping the second table.
     */
    public void setComboData(String irQulseTime, List rcombo, List NextCombo) {

        queryTime = irQulseTime;
        BjApplication.currentOrders.items = rcombo;
        BjApplication.nextOrders.items = NextCombo;
        AppLog.log("problem", "xx goto here 2 + : ---" + BjApplication.currentOrders.items.size());
        needRefresh = true;
    }

    Handler uiHandler = new UiHandler(this);

    private final CallBack.BillCallback comboCallback = new ComboLoadCallback(this);

    /**
     * Set by onRefresh and read by initContent to remove the active adapter's cached entry before
     * loading.
     */
    boolean refreshing = false;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refreshing = true;
        initContent();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        showList = i.getBooleanExtra("showlist", true);
        updateTitle(showList ? "套餐余量" : "我的套餐", false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.mycombo, null);
        addContent(view);
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        uiHandler = null;
        handler = null;

    }

    /**
     * Rebuilds the container only when needRefresh is set: list mode adds each comboOrders item's
     * own view and then refreshes that item, table mode calls buildPackageList. It then clears the
     * flag, so repeated calls do nothing until new data arrives.
     */
    public void getStatusBarHeight() {
        if (needRefresh) {
            container.removeAllViews();
            if (showList) {
                for (ServeOrderItem item : (List<ServeOrderItem>) BjApplication.comboOrders.items) {
                    container.addView(item.createView(this));
                    item.refresh();
                }
            } else {
                buildPackageList();
            }
            needRefresh = false;
        }
    }
}
