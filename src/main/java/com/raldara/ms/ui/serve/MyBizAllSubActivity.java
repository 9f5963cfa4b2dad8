/*
 * Builds a pull-to-refresh screen for the service in BjApplication.currentService. onCreate stacks
 * groupContainer, which holds the grouped business rows, inside rootContainer in the scroll view.
 * It adds familyContainer, the order banner fed by queryFamilyStatus, only when the title is
 * "和4G套餐". It then starts FamilyLoader (IntoType 1, with the "url" extra) or ServiceLoader, with
 * this activity as the callback; their finish and error callbacks post message 0 or 1 to
 * loadHandler unless loadFlag is set. A false from load() shows a retry dialog, and onRefresh
 * repeats the same steps with refreshing set and serviceInfo.useCache cleared.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.DataLoader;
import com.raldara.ms.ui.account.FamilyRequest;
import com.raldara.ms.ui.account.ServiceLoader;
import com.raldara.ms.ui.account.remote.FamilyLoader;
import com.raldara.ms.ui.model.BizItem;
import com.raldara.ms.ui.model.OrderDao;
import com.raldara.ms.ui.view.AlertDialogs;
import com.raldara.ms.ui.view.GroupView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Vector;

public class MyBizAllSubActivity extends BjBaseActivity implements DataLoader.BillCallback,
        PullToRefreshBase.OnRefreshListener {
    PullToRefreshScrollView scrollView;
    private LinearLayout groupContainer;
    private LinearLayout familyContainer;
    private LinearLayout rootContainer;
    int statusCode;
    /**
     * Copied from the IntoType extra in onCreate; 1 selects FamilyLoader and any other value
     * ServiceLoader, both at creation and on refresh.
     */
    private int intoType;
    /**
     * Taken from the "url" extra and replaced by an empty string when absent, so FamilyLoader
     * receives a non-null URL.
     */
    private String detailUrl;
    /**
     * Set in onCreate from R.color.setup_text_gray and applied only to the tariff line of the
     * family banner.
     */
    private int textColor;
    /**
     * Holds the latest FamilyRequest; each family status query that is not answered from the cache
     * replaces it.
     */
    private FamilyRequest familyStatusQuery = null;
    /**
     * Both loader callbacks check it; while it is true they post nothing to loadHandler. onCreate
     * resets it to false before any load starts.
     */
    boolean loadFlag = false;
    /**
     * Read once from BjApplication.currentService in onCreate, then passed to both loaders and
     * read by buildGroupList for the description and groups.
     */
    private OrderDao.ServiceInfo serviceInfo;

    private View.OnClickListener retryClickListener = new RetryClickListener(this);
    /**
     * Receives what the loader callbacks post: message 0 after loadDataFinish, message 1 after
     * loadDataError.
     */
    private Handler loadHandler = new LoadResultHandler(this);

    /**
     * Rebuilds groupContainer from scratch, so a call after a refresh replaces the rows instead of
     * appending to them. The optional description comes first, then one GroupView per group with
     * one tappable row per BizItem. The unchecked casts expect serviceInfo.groups and each group's
     * items to hold ServiceGroup and BizItem elements; any other element type throws
     * ClassCastException inside the loop.
     */
    final void buildGroupList() {
        groupContainer.removeAllViews();
        // 首先加入描述文字
        if (!TextUtils.isEmpty(serviceInfo.description)) {
            TextView tv = new TextView(this);
            tv.setPadding(Dimens.textPadding, Dimens.textPadding,
                    Dimens.textPadding, Dimens.textPadding);
            tv.setText(serviceInfo.description);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            tv.setTextColor(Dimens.descColor);
            groupContainer.addView(tv);
        }
        // 循环添加分组列表
        for (OrderDao.ServiceGroup group : (Vector<OrderDao.ServiceGroup>) serviceInfo.groups) {
            GroupView gv = new GroupView(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, Dimens.margin, 0, Dimens.margin);
            gv.setLayoutParams(layoutParams);
            gv.setTitle(group.name);
            for (BizItem biz : (Vector<BizItem>) group.items) {

                TextView bizlabel = new TextView(this);
                bizlabel.setText(biz.name);
                bizlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
                ImageView nextView = new ImageView(this);
                nextView.setBackgroundResource(R.drawable.setup_arrow);
                // The arrow is two thirds of the text size wide and one text size tall; with a
                // 30px text size that is 60 / 3 = 20 by 30, and integer division rounds down.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Dimens.textSize * 2 / 3,
                        Dimens.textSize);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                nextView.setLayoutParams(rlp);
                RelativeLayout container = new RelativeLayout(this);
                container.addView(bizlabel);
                container.addView(nextView);
                // The vertical padding equals the text size, unlike the horizontal textPadding, so
                // each row is about three text heights tall.
                container.setPadding(Dimens.textPadding, Dimens.textSize,
                        Dimens.textPadding, Dimens.textSize);
                container.setTag(biz); // 把业务数据保留在tag里
                // Each row gets its own listener instance; the clicked view carries its BizItem in
                // the tag set above.
                container.setOnClickListener(new BizItemClickListener(this));
                gv.addItem(container);
            }
            groupContainer.addView(gv);
        }
    }

    /**
     * 查询是否成功订购和家庭
     */
    private void queryFamilyStatus() {
        // The key includes the user id, so a status cached for one account is not reused for
        // another.
        final String cacheKey = BjApplication.userInfo.userId
                + "QueryFamilyStatusService";
        // Only on a pull refresh is c called with the key before the lookup below; at creation the
        // lookup runs directly.
        if (refreshing) {
            org.b.a.a.a(this).c(cacheKey);
        }
        String cache = org.b.a.a.a(this)
                .a(cacheKey);
        // The banner is drawn at once only when a non-empty cached value exists and the shared
        // family status has result code 0. Otherwise a FamilyRequest is started and queryListener
        // handles its result.
        if (cache != null && !cache.equals("")
                && BjApplication.familyStatus.resultCode == 0) {
            showFamilyBanner();
        } else {
            familyStatusQuery = new FamilyRequest(this, queryListener);
            familyStatusQuery.start(0);
        }
    }

    /**
     * Clears and redraws familyContainer as one horizontal row: logo, a text column with the name
     * over the tariff, then an 82x32 dp order button. Clearing first keeps repeated calls from
     * stacking banners.
     */
    private void showFamilyBanner() {
        familyContainer.removeAllViews(); // 先清空列表
        Dimens.setRoundBackground(familyContainer, Dimens.bgColor,
                Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius,
                Dimens.cornerRadius, Dimens.borderColor, 1);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Dimens.margin, 0, Dimens.margin,
                Dimens.margin);
        familyContainer.setLayoutParams(layoutParams);
        familyContainer.setPadding(Dimens.margin, Dimens.margin,
                Dimens.margin, Dimens.margin);
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.andf_tuijian_logo);
        familyContainer.addView(iv);

        LinearLayout containerLL = new LinearLayout(this);
        containerLL.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text column take the spare width, which pins the order button to the
        // right end.
        layoutParams2.weight = (float) 1.0;
        containerLL.setLayoutParams(layoutParams2);
        containerLL.setPadding(Dimens.margin, 0, Dimens.margin, 0);

        TextView nameTV = new TextView(this);
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        nameTV.setText("和家庭");
        containerLL.addView(nameTV);

        TextView priceTV = new TextView(this);
        // The single-argument form sets the size in scaled sp units, unlike the pixel sizes used
        // elsewhere on this screen.
        priceTV.setTextSize(13);
        priceTV.setTextColor(textColor);
        containerLL.addView(priceTV);

        familyContainer.addView(containerLL);

        TextView tv = new TextView(this);
        LayoutParams layoutParams3 = new LayoutParams(Dimens.dp2px(82.0F),
                Dimens.dp2px(32.0F));
        tv.setLayoutParams(layoutParams3);
        tv.setBackgroundResource(R.drawable.busi_auxi_num_del_button);
        tv.setText("立即订购");
        tv.setTextColor(Dimens.buttonTextColor);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        familyContainer.addView(tv);

        // An empty tariffText falls back to the built-in tariff line.
        if (BjApplication.familyStatus.tariffText.length() == 0) { // 执行默认的
            priceTV.setText("资费：开通免费，添加副卡10元/月/副卡一人付费，流量共享，通话免费");
        } else {
            priceTV.setText(BjApplication.familyStatus.tariffText);
        }

        tv.setOnClickListener(new OrderClickListener(this));
    }

    /**
     * Receives the result of the FamilyRequest started in queryFamilyStatus.
     */
    private final DataLoader.BillCallback queryListener = new QueryCallback(this);

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Set before queryFamilyStatus runs so that its cache step takes the refresh branch.
        refreshing = true;
        Log.d("mybizallsub", "refresh pull");
        if (serviceInfo.title.equals("和4G套餐")) {
            // Each refresh reuses the existing familyContainer; a new one is added to
            // rootContainer only when none exists yet.
            if (familyContainer == null) {
                familyContainer = new LinearLayout(this);
                familyContainer.setOrientation(LinearLayout.HORIZONTAL);
                familyContainer.setGravity(Gravity.CENTER_VERTICAL);
                rootContainer.addView(familyContainer);
            }
            queryFamilyStatus();
        }

        serviceInfo.useCache = false;
        Boolean isLoad;
        if (intoType == 1) {
            FamilyLoader loader = new FamilyLoader(this,
                    serviceInfo, this, detailUrl);
            isLoad = loader.load();
        } else {
            ServiceLoader loader = new ServiceLoader(this,
                    serviceInfo, this);
            isLoad = loader.load();
        }
        // A false from load() brings up the retry dialog instead of waiting for a callback.
        if (!isLoad) {
            AlertDialogs.showRetryDialog(this, retryClickListener, null);
        }

    }
    Handler dataHandler = new DataHandler(this);
    /**
     * False for the first load; onRefresh sets it and queryFamilyStatus reads it.
     */
    boolean refreshing = false;

    @Override
    public void loadDataError(int errorCode, String errorMsg) {
        // The result goes through loadHandler as message 1 instead of being handled inline.
        if (!loadFlag)
            loadHandler.sendEmptyMessage(1);

    }

    @Override
    public void loadDataFinish() {
        // A successful load posts message 0, under the same loadFlag guard as errors.
        if (!loadFlag)
            loadHandler.sendEmptyMessage(0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, which selects ServiceLoader.
        intoType = this.getIntent().getIntExtra("IntoType", 0);
        detailUrl = this.getIntent().getStringExtra("url");
        if (detailUrl == null) {
            detailUrl = "";
        }

        loadFlag = false;

        // serviceInfo may be null here, so the title checks below test it first.
        serviceInfo = BjApplication.currentService;

        // 字体颜色值
        textColor = getResources().getColor(R.color.setup_text_gray);
        // With no service or no title an empty title is shown, so updateTitle never receives null.
        if (serviceInfo != null && serviceInfo.title != null
                && !serviceInfo.title.equals("")) {
            updateTitle(serviceInfo.title, false);
        } else {
            updateTitle("", false);
        }

        View myView = LayoutInflater.from(this).inflate(
                R.layout.mybizallsubview, null);
        scrollView = (PullToRefreshScrollView) myView
                .findViewById(R.id.pull_scrollview);

        ScrollView tmpview = (ScrollView) scrollView.getRefreshableView();
        tmpview.setVerticalScrollBarEnabled(false);

        rootContainer = new LinearLayout(this);
        rootContainer.setOrientation(LinearLayout.VERTICAL);

        groupContainer = new LinearLayout(this);
        groupContainer.setOrientation(LinearLayout.VERTICAL);
        groupContainer.setPadding(Dimens.margin, 0,
                Dimens.margin, Dimens.margin);

        rootContainer.addView(groupContainer);

        if (serviceInfo != null
                && serviceInfo.title != null
                && !serviceInfo.title.equals("")) {

            // familyContainer is added after groupContainer, so the banner sits below the groups;
            // queryFamilyStatus runs here with refreshing still false.
            if (serviceInfo.title.equals("和4G套餐")) {
                familyContainer = new LinearLayout(this);
                familyContainer.setOrientation(LinearLayout.HORIZONTAL);
                familyContainer.setGravity(Gravity.CENTER_VERTICAL);
                rootContainer.addView(familyContainer);
                queryFamilyStatus();
            }

            tmpview.addView(rootContainer);
        } else {
            tmpview.addView(rootContainer);
        }
        // The first load starts before the view is attached with addContent; its results arrive
        // later through the callbacks.
        Boolean isLoad;
        if (intoType == 1) {
            FamilyLoader loader = new FamilyLoader(this,
                    serviceInfo, this, detailUrl);
            isLoad = loader.load();
        } else {
            final ServiceLoader loader = new ServiceLoader(
                    this, serviceInfo, this);
            isLoad = loader.load();
        }
        if (!isLoad) {
            AlertDialogs.showRetryDialog(this, retryClickListener, null);
        }

        this.addContent(myView);
        // Pulls reach onRefresh only after this, once the first load has been issued.
        scrollView.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
