/*
 * Shows the user's bill on seven pager tabs: six month pages and one yearly summary page. It can
 * also open a web page for the selected month. onCreate and pull-to-refresh start the year load,
 * and loaders report back through LoadCallback as handler messages. The public setters fill
 * index-based arrays (0–5 for months, oldest first, and 6 for the year), and MonthPagerAdapter
 * reads them when showContent builds the pager. showContent parses the month codes that setHeader
 * derives, and loadMonthData keys its loaders by them, so setHeader must run first. The refreshing
 * flag changes several steps: it drops the cached year data, skips the month progress dialog and
 * the layout inflation, and lands on the summary tab.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.WebActivity;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.account.MonthLoader;
import com.raldara.ms.ui.account.YearLoader;
import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.util.EncodeUtil;
import com.raldara.ms.ui.view.AlertDialogs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.IconBkTabPageIndicator;

import org.cache.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the pull-to-refresh listener and as the tab indicator's callback, which is handled
 * in a(int).
 */
public class MyBillActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener, IconBkTabPageIndicator.b {

    /**
     * Turns one loader's outcome into a handler message keyed by the loader's index, where 0–5 is
     * a month and 6 is the year. A what of 0–6 means the load finished, and 10–16 means it failed
     * with the error text in obj; for example, a failed year load sends what 16.
     */
    private class LoadCallback implements AccountManager.LoadListener {
        private final int tabIndex;

        public LoadCallback(int index) {
            tabIndex = index;
        }

        public final void loadDataError(int code, String message) {
            String errorMsg = ServeUtil.getErrorMessage(code, message);
            if (handler != null) {
                Message msg = new Message();
                // Error messages use the tab index offset by 10
                msg.what = tabIndex + 10;
                msg.obj = errorMsg;
                handler.sendMessage(msg);
            }
        }

        public final void loadDataFinish() {
            if (handler != null) {
                handler.sendEmptyMessage(tabIndex);
            }
        }
    }

    private class MonthPagerAdapter extends FragmentPagerAdapter {
        // Each adapter gets its own generation so its fragment tags differ from an earlier adapter's.
        private final int generation = ++pagerGeneration;

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter finds fragments it already created by this id, so the ids must
         * change when a new adapter replaces the old one. With seven titles, generation 1 yields
         * 7–13 and generation 2 yields 14–20, so a rebuild creates fresh pages instead of reusing
         * ones built from old data.
         */
        @Override
        public long getItemId(int position) {
            return (long) generation * getCount() + position;
        }

        public final int getCount() {
            return monthTitles.length;
        }

        public final CharSequence getPageTitle(int index) {
            return monthTitles[index];
        }

        public final Fragment getItem(int position) {
            // Positions 0–5 are months, oldest first. A non-null page message marks a failed month
            // load, so the fragment shows that text instead of data. Each fragment is also kept in
            // monthFragments by position.
            if (position >= 0 && position <= 5) {
                BillMonthFragment fragment = new BillMonthFragment();
                fragment.setMonthIndex(position);
                if (pageMessages[position] == null) {
                    fragment.setDetailList((List) detailLists[position]);
                    fragment.setSummary((BillSummary) summaryItems[position]);
                    fragment.setTotal(totalValues[position], (List) totalLists[position]);
                    fragment.setTotalDetail(totalTexts[position], (List) totalDetails[position]);
                    fragment.extraList = (List) extraLists[position];
                } else {
                    fragment.setMessage(pageMessages[position]);
                }
                monthFragments[position] = fragment;
                return fragment;
            } else if (position == 6) {
                // Page 6 is the year summary and reads the first three summary values, so
                // setHeader must pass at least three. When no header was set, the year's page
                // message at index 6 is shown instead.
                BillSummaryFragment fragment = new BillSummaryFragment();
                if (summaryValues != null) {
                    fragment.setSummaryValues(summaryValues[0], summaryValues[1], summaryValues[2], headerAmount, headerUnit);
                    fragment.setSummaryList(summaryList);
                } else {
                    fragment.setMessage(pageMessages[6]);
                }
                return fragment;
            } else {
                return null;
            }
        }
    }

    public static class BillHeader {
        public String title;
        public float[] values;
        public List items;
    }

    public static class BillPair {
        public String label;
        public String value;
    }

    public static class BillRatio {
        public String name;
        public float ratio;
    }

    public static class BillSection {
        public String sectionTitle;
        public List items;

        public static class BillSectionItem {
            public String label;
            public String value;
            public String note;
        }
    }

    public static class BillSummary {
        public List items;
    }

    public static class BillTotal {
        public String totalLabel;
        public float amount = 0.0f;
        public List items;

        public static class BillTotalItem {
            public String name;
            public float amount;
        }
    }

    static {
        // Static, so the seven yyyyMM codes written by setHeader are shared by every instance and
        // readable from other classes.
        monthCodes = new String[7];
    }

    private String buildParam(String name, String value) {
        return name + "=" + value;
    }

    /**
     * Starts the year load, which reports back with index 6. On refresh, the cached entry is
     * removed before loading. The progress dialog appears only when no cached entry exists.
     */
    private void loadYearData() {
        this.yearLoader = new YearLoader(this, new LoadCallback(6));
        if (this.refreshing) {
            DataCache.getInstance(this).remove(this.yearLoader.cacheKey);
        }

        String cachedData = DataCache.getInstance(this).getCachedData(this.yearLoader.cacheKey);
        if (cachedData == null || cachedData.length() == 0) {
            showLoading();
        }
        this.yearLoader.load();
    }

    /**
     * Starts all six month loads, one per monthCodes entry, with callback indices 0–5, and then
     * sets loadedCount to six. The progress dialog is skipped during a refresh.
     */
    final void loadMonthData() {
        int i = 0;
        boolean[] loadStates = new boolean[6];
        while (i < 6) {
            this.monthLoaders[i] = new MonthLoader(this, new LoadCallback(i), i, monthCodes[i]);
            String monthData = DataCache.getInstance(this).getCachedData(this.monthLoaders[i].cacheKey);
            loadStates[i] = false;
            if (monthData != null && monthData.length() != 0) {
                loadStates[i] = true;
            }
            this.monthLoaders[i].load();
            i++;
        }
        this.loadedCount = 6;
        if (!this.refreshing) {
            showLoading();
        }
    }

    /**
     * Builds or rebuilds the pager from the stored results. When the year header is missing and
     * all six months carry an error message, only a dialog with the year's error text is shown.
     */
    final void showContent() {
            if (this.summaryValues == null
                    && this.pageMessages[0] != null && this.pageMessages[1] != null
                    && this.pageMessages[2] != null && this.pageMessages[3] != null
                    && this.pageMessages[4] != null && this.pageMessages[5] != null) {
                String errorMessage = this.pageMessages[6];
                AlertDialogs.showDialog(this, "我的账单", errorMessage, "确定", new BillConfirmListener(this), null, null);
                return;
            }
            // The layout and year labels are built only on the first display. A refresh keeps the
            // existing views and just installs a new adapter below.
            if (!this.refreshing) {
                View view = getLayoutInflater().inflate(R.layout.mybillpager, null);
                addContent(view);

                LinearLayout yearLayout = (LinearLayout) findViewById(R.id.yearlayout);
                ServeUtil.setHeight(yearLayout, Dimens.sizes[50]);
                yearLayout.setPadding(0, Dimens.sizes[20], 0, 0);
                // Holds the month part of the oldest tab's code; months 7–12 mean the seven tabs
                // span two calendar years. For example, setHeader("201803") makes the oldest code
                // "201709", so 9 > 6, the last-year label reads "2017" with width Dimens.sizes[(13
                // − 9) × 100] = Dimens.sizes[400], and the this-year label reads "2018".
                int year = Integer.parseInt(monthCodes[0].substring(4));
                if (year > 6) {
                    TextView lastYear = (TextView) findViewById(R.id.lastyear);
                    ServeUtil.setWidth(lastYear, Dimens.sizes[(13 - year) * 100]);
                    lastYear.setText(monthCodes[0].substring(0, 4));
                    lastYear.setTextColor(Dimens.textColorNormal);
                    lastYear.setTextSize(0, Dimens.sizes[26]);
                    lastYear.setGravity(5);
                    lastYear.setPadding(0, 0, Dimens.sizes[20], 0);
                    ((ImageView) findViewById(R.id.yearitv)).setBackgroundResource(R.drawable.tab_line);
                    TextView thisYear = (TextView) findViewById(R.id.thisyear);
                    ServeUtil.setWidth(thisYear, Dimens.sizes[100]);
                    thisYear.setText(String.valueOf(Integer.parseInt(monthCodes[0].substring(0, 4)) + 1));
                    thisYear.setTextColor(Dimens.textColorHighlight);
                    thisYear.setTextSize(0, Dimens.sizes[26]);
                    thisYear.setPadding(Dimens.sizes[20], 0, 0, 0);
                }
            }

            MonthPagerAdapter adapter = new MonthPagerAdapter(getSupportFragmentManager());
            ViewPager pager = (ViewPager) findViewById(R.id.mybillpager);
            // A limit of six keeps all seven pages attached, whichever page is selected.
            pager.setOffscreenPageLimit(6);
            pager.setAdapter(adapter);
            IconBkTabPageIndicator indicator = (IconBkTabPageIndicator) findViewById(R.id.mybillindicator);
            indicator.a(pager);
            if (this.refreshing) {
                pager.setCurrentItem(6);
            } else {
                // A special entry opens page 4; otherwise, and on every refresh, page 6 (the
                // summary) opens.
                pager.setCurrentItem(!this.isSpecialEntry ? 6 : 4);
            }
            indicator.a(this);
            BjApplication.serviceManager.track(PageConstants.MY_BILL_TAB, String.valueOf(this.isSpecialEntry ? 2 : 0));
            indicator.a(new BillTabListener(this));
    }

    /**
     * The loading flag keeps at most one progress dialog up, and hideLoading dismisses only when
     * this method has shown one.
     */
    private void showLoading() {
        if (!this.loading) {
            this.loading = true;
            AlertDialogs.showProgress(this, new BillCancelListener(this), null);
        }
    }

    final void hideLoading() {
        if (this.loading) {
            this.loading = false;
            AlertDialogs.dismiss();
        }
    }

    /**
     * Counts back from page 6: page 6 gives 0, page 4 gives 2 and page 0 gives 6. onInitViews
     * sends this value as the month parameter.
     */
    private int getSelectedMonth() {
        ViewPager pager = (ViewPager) findViewById(R.id.mybillpager);
        return 6 - pager.getCurrentItem();
    }

    @Override
    protected void onInitViews() {
        // Opens the fun-bill web page for the selected tab. The query carries the user's misdn,
        // token, brand and card, the app version and channel, and a transaction id built from the
        // app prefix, the timestamp and a suffix. Only the user agent and the card pass through
        // EncodeUtil.
        String url = BjApplication.urlConfig.getUrl(18);
        int month = getSelectedMonth();
        // The same timestamp feeds both the timestamp parameter and the transaction id, so the two
        // always agree.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		url = url + "" + "?" + buildParam("misdn", BjApplication.userInfo.misdn) + "&" +
				buildParam("token", BjApplication.userInfo.token) + "&" +
				buildParam("brand", BjApplication.userInfo.brand) + "&" +
				buildParam("myua", EncodeUtil.encode(BjApplication.userAgent)) + "&" +
				buildParam("ver", String.valueOf(BjApplication.versionCode)) + "&" +
				buildParam("timestamp", timestamp) + "&" +
				buildParam("transactionid", BjApplication.transactionPrefix + timestamp +
                                AccountManager.getTransactionSuffix()) + "&" +
				buildParam("month", "" + month) + "&" +
				buildParam("card", EncodeUtil.encode(BjApplication.userInfo.card)) + "&" +
				buildParam("channelid", BjApplication.channelId) + "&" + buildParam("os", "android");
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "趣味账单");
		startActivity(intent);
		BjApplication.serviceManager.track(PageConstants.FUN_BILL);
    }

    /**
     * Indicator callback for the tab at this position, and it always makes the share container
     * visible. On a month page the share icon is hidden, and the fun-bill action text appears only
     * when that month has no error message. Page 6 shows the icon with no action text.
     */
    @Override
    public void a(int position) {
    	AppLog.debug("onTabReselected", "xx " + position);
        if(shareContainer != null) {
        	shareContainer.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.GONE);
        }
        if(position < 6 && position >= 0) {
            if(pageMessages[position] == null) {
                setActionText("趣味账单");
            } else {
                setActionText("");
            }
        } else {
            setActionText("");

            if(shareContainer != null) {
                shareContainer.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private boolean loading = false;

    Handler handler = new BillHandler(this);

    public static final String[] monthCodes;
    /**
     * Tab titles such as "03月", filled by setHeader in the same order as monthCodes.
     */
    private final String[] monthTitles = new String[7];
    private boolean isSpecialEntry = false;
    /**
     * The year header's values. They stay null until setHeader runs, and showContent treats null
     * as a failed year load.
     */
    private float[] summaryValues = null;
    private List summaryList = null;
    /**
     * Per-month data arrays, indexed 0–5 in tab order, filled by the setters below and handed to
     * each BillMonthFragment by the adapter.
     */
    private final Object[] detailLists = new Object[6];
    private final Object[] summaryItems = new Object[6];
    private final float[] totalValues = new float[6];
    private final Object[] totalLists = new Object[6];
    private final String[] totalTexts = new String[6];
    private final Object[] totalDetails = new Object[6];
    private final Object[] extraLists = new Object[6];
    /**
     * Error text per page (0–5 for months, 6 for the year); a non-null entry replaces that page's
     * content with the text.
     */
    final String[] pageMessages = new String[7];
    final BillMonthFragment[] monthFragments = new BillMonthFragment[6];
    final MonthLoader[] monthLoaders = new MonthLoader[6];
    public float headerAmount;
    public String headerUnit;
    private YearLoader yearLoader;
    int loadedCount = 0;
    PullToRefreshBase refreshView;
    boolean refreshing = false;
    private int pagerGeneration = 0;

	/**
	 * These setters store one month's results at index 0–5 for the adapter to read; setPageMessage
	 * also takes 6 for the year.
	 */
	public void setTotal(int index, float total, List list) {
		totalValues[index] = total;
        totalLists[index] = list;
	}

	public void setSummary(int index, BillSummary summary) {
		summaryItems[index] = summary;
	}

	public void setPageMessage(int index, String message) {
		pageMessages[index] = message;
	}

	public void setTotalDetail(int index, String name, List list) {
		totalTexts[index] = name;
        totalDetails[index] = list;
	}

	public void setDetailList(int index, List list) {
		detailLists[index] = list;
	}

	/**
	 * Pull-to-refresh restarts from the year load with refreshing set, and keeps the view in
	 * refreshView.
	 */
	@Override
	public void onRefresh(PullToRefreshBase view) {
		AppLog.info("refresh", "ok");
		refreshView = view;
		refreshing = true;
		loadYearData();
	}

	/**
	 * Marks a special entry only for "1" or "2". Any other number or non-numeric text leaves the
	 * flag unchanged, and nothing here clears it.
	 */
	public void setSpecialFlag(String flag) {
		try {
            int value = Integer.parseInt(flag);
            if (value == 1 || value == 2) {
                isSpecialEntry = true;
            }
        } catch (NumberFormatException e) {
        }
	}

	/**
	 * Takes yearMonth as yyyyMM and stores the year header. It then derives the seven month codes
	 * and titles that end at that month.
	 */
	public void setHeader(String yearMonth, float[] values, List list,
			float totalAmount, String unit) {
		int year = Integer.parseInt(yearMonth.substring(0, 4));
        int month = Integer.parseInt(yearMonth.substring(4));
        Calendar cal = Calendar.getInstance();
        // Day 1 is set explicitly so the current day of the month cannot roll a short month
        // forward; for example, the 31st would turn February into March.
        cal.set(year, month - 1, 1);
        // Fills from index 6 back to 0, one month earlier each step. For example, "201803" gives
        // codes from "201803" at index 6 down to "201709" at index 0, and titles from "03月" to
        // "09月". Field 2 is Calendar.MONTH, which is zero-based (hence the +1), and field 1 is
        // Calendar.YEAR.
        for (int i = 6; i >= 0; i--) {
            String num = String.valueOf(cal.get(2) + 1);
            if (num.length() == 1) {
                num = "0" + num;
            }
            monthCodes[i] = String.valueOf(cal.get(1)) + num;
            monthTitles[i] = num + "月";
            cal.add(2, -1);
        }

        summaryValues = values;
        summaryList = list;
        headerAmount = totalAmount;
        headerUnit = unit;
	}

	public void setExtraList(int index, String name, List list) {
		extraLists[index] = list;
	}
    
    /**
     * Opens with an empty action text and a visible share icon, and starts the year load at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.updateTitle("我的账单", false);
        this.setActionText("");
        loadYearData();
        if(shareContainer != null) {
        	shareContainer.setVisibility(View.VISIBLE);
    		shareIcon.setVisibility(View.VISIBLE);
    	}
    }
}
