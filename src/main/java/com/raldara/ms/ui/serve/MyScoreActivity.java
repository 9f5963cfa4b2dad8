/*
 * Shows the user's points page, or, when the intent carries "StarServiceContent", a credit-service
 * greeting with that text instead. For points, getStatusBarHeight creates a ServiceAdapter and a
 * StarAdapter whose ScoreLoadCallbacks carry request types 1 and 3, starts both loads and shows a
 * progress dialog unless a pull-to-refresh is running. Each callback posts message what equal to
 * its type on success, or type plus 10 with a formatted error text on failure, to handler;
 * refreshContent then wraps scoreData in a ScoreFragment and puts its view into container. The
 * destroyed flag and the null check on handler stop callbacks from posting once the activity is
 * gone.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.CallBack;
import com.raldara.ms.ui.account.ServiceAdapter;
import com.raldara.ms.ui.account.StarAdapter;
import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.view.AlertDialogs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class MyScoreActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Holds the entries, total and summaries passed in through setScoreData and handed to
     * ScoreFragment.
     */
    public static class ScoreData {
        public List entries;

        public int total;
        public List summaries;

        public static class ScoreEntry {
            public String name;
            public String value;
            public String date;
        }
    }

    public static class ScoreSummary {
        public String label;
        public int total;
    }

    /**
     * Static, so these page values are shared by all instances and outlive the activity;
     * setPageData writes all three.
     */
    public static List scoreItems = null;
    public static int pageNumber = 0;
    public static int pageCount = 0;

    PullToRefreshScrollView scrollView;

    boolean destroyed = false;
    /**
     * Reset to 0 and then increased once per load started, so it reads 2 after both loads begin.
     */
    int retryCount = 0;

    RelativeLayout container;

    /**
     * requestType identifies which adapter reported, so the handler can tell the two loads apart.
     */
    private class ScoreLoadCallback implements CallBack.BillCallback {
        private final int requestType;

        public ScoreLoadCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void loadDataError(int code, String msg) {
            msg = PackageButtonStyler.formatError(code, msg);
            if (handler == null || destroyed) {
                return;
            }
            Message m = new Message();
            // Failures are offset by 10; an error from the star load (type 3) arrives as what 13,
            // carrying the formatted message.
            m.what = requestType + 10;
            m.obj = msg;
            handler.sendMessage(m);
        }

        @Override
        public void loadDataFinish() {
            if (handler == null || destroyed) {
                return;
            }
            handler.sendEmptyMessage(requestType);
        }
    }

    /**
     * Ensures showProgress opens only one dialog and dismissProgress dismisses only when one is
     * open.
     */
    private boolean dialogShowing = false;

    Handler handler = new ScoreHandler(this);

    /**
     * Rebuilds the whole container from the current scoreData, replacing any earlier fragment
     * view.
     */
    final void refreshContent() {
        ScoreFragment scoreFragment = new ScoreFragment();
        scoreFragment.bindData(this, scoreData);
        container.removeAllViews();
        container.addView(scoreFragment.onCreateView(getLayoutInflater(), null, null));
    }

    private void showProgress() {
        if (!dialogShowing) {
            dialogShowing = true;
            AlertDialogs.showProgress(this, new ProgressCancelListener(this), null);
        }
    }

    final void dismissProgress() {
        if (dialogShowing) {
            dialogShowing = false;
            AlertDialogs.dismissProgress();
        }
    }

    /**
     * Stores page into pageCount, result into pageNumber and the list into scoreItems.
     */
    public void setPageData(int result, int page, List items) {
        pageCount = page;
        pageNumber = result;
        scoreItems = items;
    }

    private ScoreData scoreData;

    public void setScoreData(ScoreData data) {
        scoreData = data;
    }

    ServiceAdapter serviceAdapter;
    StarAdapter starAdapter;
    PullToRefreshBase refreshView;

    boolean refreshRequested = false;

    /**
     * Keeps refreshView and sets refreshRequested, which makes the next load remove both cache
     * entries and skip the progress dialog.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refreshRequested = true;
        this.refreshView = refreshView;
        getStatusBarHeight();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateTitle("我的积分", false);

        // The content container is created in code; refreshContent later fills it with the
        // fragment's view.
        container = new RelativeLayout(this);
        addContent(container);

        getStatusBarHeight();

        if (this.shareContainer != null) {
            this.shareContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // The flag is set before queued messages are removed, so callbacks arriving during
        // teardown see it and stop posting.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Inflates the credit-service layout into the content area, builds the greeting as HTML from
     * coloured fragments with the customer name highlighted, and shows serveApply beneath it.
     */
    private void showCreditInfo(String serveApply) {

        addContent(getLayoutInflater().inflate(R.layout.scoreservice, null));
        findViewById(R.id.what_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.boundary).setPadding(Dimens.sizes[20], Dimens.sizes[20], Dimens.sizes[20], Dimens.sizes[20]);

        LinearLayout parent = (LinearLayout)((ImageView)findViewById(R.id.mobile)).getParent();
        PackageButtonStyler.setLayoutVisibility(parent, View.VISIBLE);

        LinearLayout container = (LinearLayout)findViewById(R.id.container);
        container.setBackgroundResource(R.drawable.mymobile_background);
        TextView dearView = new TextView(this);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dearView.setLayoutParams(p);

        dearView.setText(Html.fromHtml(PackageButtonStyler.colorText("尊敬的", Dimens.textColor)
                + PackageButtonStyler.colorText(BjApplication.currentAccount.customerName, Dimens.accentColor)
                + PackageButtonStyler.colorText("客户，您授信额度服务为", Dimens.textColor)));

        dearView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.sizes[28]);
        dearView.setPadding(Dimens.sizes[68], Dimens.sizes[40], Dimens.sizes[20], Dimens.sizes[20]);
        container.addView(dearView);

        TextView ctView = new TextView(this);
        LayoutParams cp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ctView.setLayoutParams(cp);
        ctView.setText(serveApply);
        ctView.setTextColor(Dimens.textColor);
        ctView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.sizes[24]);
        ctView.setPadding(Dimens.sizes[20], Dimens.sizes[0], Dimens.sizes[20], Dimens.sizes[30]);
        container.addView(ctView);
    }

    private void getStatusBarHeight() {
        String serveApply = getIntent().getStringExtra("StarServiceContent");
        destroyed = false;
        if (serveApply == null) {
            retryCount = 0;
            serviceAdapter = new ServiceAdapter(this, new ScoreLoadCallback(1));
            starAdapter = new StarAdapter(this, new ScoreLoadCallback(3));

            boolean noCacheContent = false;
            // On refresh both cached entries are removed, so both adapters fetch again.
            if (refreshRequested) {
                org.b.a.a.a(this).c(serviceAdapter.cacheKey);
                org.b.a.a.a(this).c(starAdapter.cacheKey);
            } else {
                // check whether cached content exists
                String content = org.b.a.a.a(this).a(serviceAdapter.cacheKey);
                noCacheContent = content == null || content.length() == 0;
                content = org.b.a.a.a(this).a(starAdapter.cacheKey);
                noCacheContent = noCacheContent || content == null || content.length() == 0;

            }

            retryCount++;
            serviceAdapter.load();
            retryCount++;
            starAdapter.load();
            // The dialog is skipped on pull-to-refresh, where the pull-to-refresh view shows
            // progress itself.
            if (!refreshRequested) {
                showProgress();
            }

            BjApplication.pageTracker.track(PageConstants.SCORE_PAGE);

        } else {
            showCreditInfo(serveApply);
        }
    }

}
