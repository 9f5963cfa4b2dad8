/*
 * Shows this month's per-day data usage as a line chart, plus a list of installed non-system apps
 * ranked by their recorded usage, inside a pull-to-refresh scroll view. onCreate lays out a
 * zero-filled chart, creates the handlers and data callback, then requests day data. A pull
 * repeats the request and also starts a package scan thread and a dots animation thread. The scan
 * fills appList off the main thread and posts 2 to uiHandler on success or -2 on failure, while
 * the animation thread posts steps to animHandler. pendingRequests counts the completions a load
 * waits for, and hideLoadingIfDone closes the refresh indicator when the count runs out.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMobileService;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.RecordList;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.QueryDayDataRequest;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.chart.FlowChartBuilder;
import org.chart.FlowChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FlowQueryActivity extends BjBaseActivity implements PullToRefreshBase.OnRefreshListener {
    private String tag = "FlowQueryDayFragment";
    private View dayView = null;// 1天主界面视图
    /**
     * Filled and sorted by InstalledAppScanThread. It is created once in onCreate, before any scan
     * can run, and is cleared in place on every scan.
     */
    ArrayList appList = null;// 2.安装软件集合
    private LinearLayout listContainer = null;// 3.列表容器
    private FlowChartView chartView = null;// 折线图可视化
    private LinearLayout graphContainer = null;// 折线图容器
    private String month = "1";// 月份
    private int daysInMonth = 30;// 月份天数
    private TextView titleText = null;// 标题
    private TextView mainText = null;// 主要显示文字
    private TextView timestampText = null;// 时间截止显示
    private ImageView greenArrow = null;// 图片标志
    private ImageView whereGoImage = null;//流量去哪了图片标识
    private TextView statusText = null;// 运行到现在的状态
    private List flowDataList = null;// 流量数据(原始)
    Handler uiHandler = null;// UI更新句柄
    private Handler animHandler = null;// 加载中图片切换句柄
    /**
     * Written by the scan thread and read by the animation loop, which stops once it is true.
     */
    private boolean scanDone = false;// 完成扫描标志
    /**
     * Checked on every animation step; when true, the thread returns without sending its final 0
     * message.
     */
    private boolean stopAnimation = false;// 停止加载动画的标志
    private int dayLimit = 26;
    PullToRefreshScrollView refreshView;// 下拉刷新ScrollView
    /**
     * Set to 2 before each load; each call to hideLoadingIfDone takes one off.
     */
    private int pendingRequests;// 未完成的请求数
    QueryDayDataRequest dataLoader = null;// 加载数据
    private HttpService.DataListener dataListener = null;// 加载数据后的回调
    WangLuoErrorItem errorItem = null;// 刷新错误提示

    /**
     * 从本机数据中找一个记录
     *
     * @param packageName -- 包名
     */
    private BjMobileService.FlowRecord findFlowData(String packageName) {
        // Linear search by exact package name over the records the scan thread loaded. It returns
        // the first match, or null when nothing matches or anything throws, for example while
        // flowDataList is still null.
        try {
            BjMobileService.FlowRecord data = null;
            Iterator it = flowDataList.iterator();
            while (it.hasNext()) {
                data = (BjMobileService.FlowRecord) it.next();
                if (data.packageName.equals(packageName)) {
                    return data;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 显示"正在计算，请稍候..."动画
     */
    private void showCalculatingDots(int dotCount) {
        try {
            // Only steps 1 to 3 change the text; 0 or any other value leaves it as it is.
            if (dotCount == 1) {
                statusText.setText("正在计算,请稍候 .");
            } else if (dotCount == 2) {
                statusText.setText("正在计算,请稍候 . .");
            } else if (dotCount == 3) {
                statusText.setText("正在计算,请稍候 . . .");
            }
        } catch (Exception e) {
        }
    }

    // 供处理消息的Handler调用
    static void updateCalculatingDots(FlowQueryActivity activity, int step) {
        activity.showCalculatingDots(step);
    }

    // 供处理消息的Handler调用
    static void updateAppFlows(FlowQueryActivity activity, ArrayList list) {
        activity.showAppFlows(list);
    }

    /**
     * 显示每个app的流量使用情况
     */
    private void showAppFlows(ArrayList appList) {
        // A null list and a list with no positive usage end in the same no-data message. Any
        // exception is swallowed, so the view stays as far as it got.
        try {
            if (appList == null) {
                statusText.setText("亲,本月暂时没有统计数据哦");
                FileLogger.info(tag, "AppList == null");
                return;
            }
            ArrayList apps = appList;
            // The total covers every entry, but zero-usage entries add nothing, so it equals the
            // sum over the rows shown; each row receives it along with its own entry.
            long totalFlow = sumFlow(apps);// 求所有软件使用流量总和
            // Clearing first lets a repeated scan replace the rows instead of appending to them.
            listContainer.removeAllViews();

            /*
              动态创建列表项,并加入至 listContainer中显示
            */
            Iterator it = apps.iterator();
            boolean hasFlowData = false;
            while (it.hasNext()) {
                BitmapLoader.AppEntry data = (BitmapLoader.AppEntry) it.next();
                FileLogger.info(tag, "data.packageName=" + data.packageName + ",data.appFlow=" + data.appFlow);
                // Apps with no recorded usage get no row.
                if (data.appFlow > 0) {
                    hasFlowData = true;
                    // 创建一个列表项,并添加到listContainer中显示
                    final FlowDayListItemView applet = new FlowDayListItemView(this, data, totalFlow);
                    listContainer.addView(applet);
                }
            }
            if (!hasFlowData) {
                statusText.setText("亲,本月暂时没有统计数据哦");
            } else {
                statusText.setText("根据本机操作系统流量消耗统计结果,本月您的流量用在了:");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 计算软件使用流量总和
     */
    private long sumFlow(ArrayList apps) {
        // Adds appFlow over all entries; an empty list gives 0.
        long sum = 0;
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            BitmapLoader.AppEntry data = (BitmapLoader.AppEntry) it.next();
            sum += data.appFlow;
        }
        return sum;
    }

    /**
     * 根据输入月份，日期查找流量数据
     *
     * @param month
     * @param day
     */
    public int getDayFlow(String month, String day) {
        // Joins month and day around two fixed characters, so month "07" and day "05" form the key
        // a record name must equal, ignoring case. It returns the kind of the first matching
        // record, or 0 when none matches.
        int result = 0;
        String fullDate = month + "月" + day + "日";
        for (int i = 0; i < BjApplication.recordList.records.size(); i++) {
            if (((RecordList.RecordItem) BjApplication.recordList.records.get(i)).name.equalsIgnoreCase(fullDate)) {
                result = ((RecordList.RecordItem) BjApplication.recordList.records.get(i)).kind;
                break;
            }
        }
        return result;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        Date today = new Date();
        today.toLocaleString();
        pendingRequests = 2;// 控制异步请求，保证都关闭了再关闭刷新
        dataLoader = new QueryDayDataRequest(this, dataListener);
        // The shared flag is raised before requestDay(1); the first load in onCreate uses
        // requestDay(0) and leaves the flag alone.
        BjApplication.isDayRefresh = true;
        dataLoader.requestDay(1);
        // Cleared before both threads start, so the animation loop cannot end early on a value
        // left over from the previous scan.
        scanDone = false;
        new LoadingAnimationThread().start();// 请稍候动画
        new InstalledAppScanThread(this).start();// 扫描本地app流量
    }

    /**
     * 界面元素尺寸与样式排版
     **/
    public void getStatusBarHeight() {// UI排版
        // 设置日趋主背景为圆角
        ScreenDimens.setRoundedBackground(dayView, Color.WHITE, ScreenDimens.scaleToScreen(10),
                ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), 0xFFD6D6D6,
                ScreenDimens.scaleToScreen(1));
        // 设置标题文字大小及样式
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        // The layout params are cast to LinearLayout.LayoutParams, so titleText and graphContainer
        // must stay direct children of LinearLayouts in flowqueryday.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen30);// 字体单位为px,
        titleText.setTextColor(Color.parseColor("#333333"));
        params.height = ScreenDimens.scaleToScreen(44);
        params.rightMargin = ScreenDimens.dimen12Scaled;
        params.leftMargin = ScreenDimens.dimen12Scaled;
        params.topMargin = ScreenDimens.dimen12Scaled * 2;
        titleText.setLayoutParams(params);
        // 设置折线图位置
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) graphContainer.getLayoutParams();
        params1.rightMargin = ScreenDimens.dimen12Scaled;
        params1.leftMargin = ScreenDimens.dimen12Scaled;
        params1.bottomMargin = ScreenDimens.dimen12Scaled;
        params1.height = ScreenDimens.scaleToScreen(300);
        graphContainer.setLayoutParams(params1);
        // 设置标注与时间样式
        timestampText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen22b);
        timestampText.setTextColor(Color.parseColor("#666666"));
        timestampText.setPadding(0, 0, 0, ScreenDimens.scaleToScreen(20));
        // 设置绿色图标大小
        ScreenDimens.setViewSize(greenArrow, ScreenDimens.scaleToScreen(22), ScreenDimens.scaleToScreen(27));
        // 设置主要显示文字大小及样式
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(38));
        mainText.setTextColor(Color.parseColor("#333333"));
        // 流量去哪了图标
        ScreenDimens.setViewSize(whereGoImage, ScreenDimens.scaleToScreen(406), ScreenDimens.scaleToScreen(56));
        mainText.setPadding(ScreenDimens.scaleToScreen(15), 0, ScreenDimens.scaleToScreen(16), 0);
        // 设置状态文字样式
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        statusText.setTextColor(Color.parseColor("#666666"));
        statusText.setPadding(ScreenDimens.scaleToScreen(30), ScreenDimens.scaleToScreen(20), 0, ScreenDimens.scaleToScreen(20));
    }

    /**
     * 显示累计流量图表
     */
    public void showMonthChart() {
        String dateTitle = BjApplication.recordList.title;// 标题日期
        // Titles shorter than 12 characters leave the texts and chart untouched. Characters 4-5
        // are read as the month and 6-7 as the number of days to plot, so a title whose characters
        // 4-7 are "0705" plots 5 days of month 7.
        if (dateTitle.length() >= 12) {
            int month = Integer.valueOf(dateTitle.substring(4, 6));
            titleText.setText(month + "月流量每日使用情况");
            mainText.setText(month + "月，流量");
            timestampText.setText("截止时间:" + CommonUtils.formatDateTime(BjApplication.recordList.title));
            int totalDays = Integer.valueOf(dateTitle.substring(6, 8));// 截至日即为统计天数
            String day = "";
            double[] dayFlow = new double[totalDays];// 本月每日流量统计结果
            for (int i = 0; i < totalDays; i++) {// 第几天
                // 查找每1天的流量数据
                day = (i) < 9 ? ("0" + String.valueOf(i + 1)) : (String.valueOf(i + 1));
                // The month substring keeps its leading zero here, so record names must carry it
                // too.
                dayFlow[i] = getDayFlow(dateTitle.substring(4, 6), day);
            }
            // 根据每天的流量值，在gragphics面板中绘出图形
            graphContainer.removeView(chartView);// 先移除掉图形视图
            chartView = FlowChartBuilder.build(this, Integer.valueOf(dateTitle.substring(4, 6)).intValue(), 300.0, dayFlow);
            graphContainer.addView(chartView);// 再添加新的图形视图
        }
    }

    public void hideLoadingIfDone() {
        // Decrements before testing, so with the count at 2 the second call completes the refresh,
        // and a count already at 0 or below completes it on the first call.
        pendingRequests--;
        if (pendingRequests <= 0) {
            refreshView.onRefreshComplete();
        }
    }

    class LoadingAnimationThread extends Thread {
        @Override
        public void run() {
            // Steps cycle 1, 2, 3, 1 every 300 ms until the scan finishes, then a final 0 is sent.
            // An interrupt or stopAnimation ends the thread without that final 0.
            stopAnimation = false;
            int i = 1;
            while (!scanDone) {
                if (stopAnimation) {
                    return;
                }
                animHandler.sendEmptyMessage(i);
                if (++i > 3) {
                    i = 1;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
            animHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 安装软件的扫描线程
     */
    class InstalledAppScanThread extends Thread {
        Context context = null;

        InstalledAppScanThread(Context ctx) {
            context = ctx;
        }

        @Override
        public void run() {
            // Builds one entry per installed package and keeps the non-system ones. It attaches
            // each one's recorded usedBytes by package name (0 when there is none) and sorts by
            // usage from high to low. Only then does it set scanDone and post 2, so the UI reads a
            // finished list. A failure outside the per-package loop posts -2 instead.
            try {
                PackageManager pm = null;
                List installedPackages = null;
                int index = 0;
                scanDone = false;
                pm = context.getPackageManager();
                installedPackages = pm.getInstalledPackages(0);
                PackageInfo packageInfo = null;
                BitmapLoader.AppEntry data = null;
                appList.clear();
                for (index = 0; index < installedPackages.size(); index++) {
                    // A package that throws while its label, icon or version is read is skipped on
                    // its own, without ending the scan.
                    try {
                        packageInfo = (PackageInfo) installedPackages.get(index);
                        data = new BitmapLoader.AppEntry();
                        data.label = packageInfo.applicationInfo.loadLabel(pm).toString();
                        data.packageName = packageInfo.packageName;
                        data.versionName = packageInfo.versionName;
                        data.versionCode = packageInfo.versionCode;
                        data.icon = packageInfo.applicationInfo.loadIcon(pm);
                        data.appFlow = 0;
                        // Packages with the FLAG_SYSTEM bit set are left out of the list.
                        boolean system = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                        if (!system) {
                            appList.add(data);
                        }
                    } catch (Exception e) {
                    }
                }
                // Must be assigned before the matching loop, because findFlowData reads this
                // field.
                flowDataList = BjMobileService.loadFlowRecords(context);

                Iterator it = appList.iterator();
                while (it.hasNext()) {
                    data = (BitmapLoader.AppEntry) it.next();
                    BjMobileService.FlowRecord flowdata = findFlowData(data.packageName);
                    if (flowdata != null) {
                        data.appFlow = flowdata.usedBytes;
                        FileLogger.info(tag, " flowdata.bytes=" + flowdata.currentBytes);
                    } else {
                        data.appFlow = 0;
                    }
                }
                FlowQueryActivity.AppFlowComparator cmp = new FlowQueryActivity.AppFlowComparator();
                Collections.sort(appList, cmp);
                scanDone = true;
                uiHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                uiHandler.sendEmptyMessage(-2);
                scanDone = true;
            }
        }
    }

    /**
     * 软件列表比较算法
     */
    private class AppFlowComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            // Compares b against a so that entries sort by appFlow from high to low. For a at 100
            // and b at 300, the difference 200 is positive, so a sorts after b. Equal values keep
            // their order because Collections.sort is stable.
            BitmapLoader.AppEntry a = (BitmapLoader.AppEntry) object1;
            BitmapLoader.AppEntry b = (BitmapLoader.AppEntry) object2;
            long rc = b.appFlow - a.appFlow;
            if (rc > 0) {
                return 1;
            } else if (rc < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Result 0 schedules FlowQueryRetryRunnable after
        // CommonUtils.maxSize milliseconds, result 2 hides the refresh view, and any other result
        // does nothing.
        if (requestCode == 1) {
            if (resultCode == 0) {
                FileLogger.info("flow", "onActivityResult  点登陆成功后回来");
                refreshView.postDelayed(new FlowQueryRetryRunnable(this), CommonUtils.maxSize);// 延迟刷新页面
            } else if (resultCode == 2) {
                // 点返回回来的，隐藏刷新视图
                FileLogger.info("flow", "点返回回来的");
                refreshView.setVisibility(View.GONE);
            }

        }
    }

    private View.OnClickListener clickListener6 = new FlowQueryCloseListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty subtitle extra replaces the default title.
        String title = getIntent().getStringExtra("subtitle");
        if (TextUtils.isEmpty(title)) {
            setTitle("使用明细", false);
        } else {
            setTitle(title, false);
        }
        // 显示1天日趋的主要UI布局视图
        dayView = this.getLayoutInflater().inflate(R.layout.flowqueryday, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dayView.setLayoutParams(lp);
        addContentView(dayView); // 添加到内容层
        // 初始化下拉刷新ScrollView
        refreshView = (PullToRefreshScrollView) findViewById(R.id.flowdetailpull_refresh_scrollview);
        refreshView.setOnRefreshListener(this);// 设置下拉刷新监听
        listContainer = (LinearLayout) dayView.findViewById(R.id.flowquerydaylist);
        titleText = (TextView) dayView.findViewById(R.id.flowdaytitle);
        mainText = (TextView) dayView.findViewById(R.id.flowquerydaytext);
        timestampText = (TextView) dayView.findViewById(R.id.flowquerydaytimestamp);
        timestampText.setText("截止时间:");
        statusText = (TextView) dayView.findViewById(R.id.flowquerydaytext2);
        statusText.setText("");
        graphContainer = (LinearLayout) dayView.findViewById(R.id.flowdaygraphics);
        // 根据截至日期确定天数
        month = CommonUtils.DateFormatHelper.getInstance().getMonthText();// 当前月
        String cunrrentday = CommonUtils.DateFormatHelper.getInstance().getDateCompact();// 截至日
        // The day digits of the compact date set how many days the placeholder chart shows, so on
        // the 5th it plots 5 zero days.
        daysInMonth = Integer.valueOf(cunrrentday.substring(6, 8));// 月资料天数
        int monthNum = Integer.valueOf(month);
        titleText.setText(monthNum + "月流量每日使用情况");
        mainText.setText(monthNum + "月，流量");
        timestampText.setText("截止时间:" + CommonUtils.DateFormatHelper.getInstance().getFormattedDateTime());
        greenArrow = (ImageView) dayView.findViewById(R.id.flowquerydaygreenarrow);
        whereGoImage = (ImageView) dayView.findViewById(R.id.flowwheregoimg);
        errorItem = getNetworkErrorView();
        errorItem.setVisibility(View.GONE);
        errorItem.setOnTipClickListener(new FlowQueryRefreshListener(this));// 绑定监听事件_刷新
        // 显示一个默认的没有交易数据的图表
        double[] dayFlow = new double[daysInMonth];// 本月每日流量统计结果
        for (int i = 0; i < daysInMonth; i++) {
            dayFlow[i] = 0;
        }
        chartView = FlowChartBuilder.build(this, Integer.valueOf(month).intValue(), 300.0, dayFlow);
        graphContainer.addView(chartView);
        // The handlers and dataListener are created before the first QueryDayDataRequest is built
        // and before any thread can post to them.
        uiHandler = new FlowQueryResultHandler(this);// UI更新Handler
        animHandler = new FlowQueryAnimationHandler(this);// 处理加载动画的Handler
        dataListener = new FlowQueryLoadCallback(this);// 数据传输的callback监听器
        // Runs while pendingRequests still holds its initial 0, so the count drops below zero and
        // the refresh view is told it is complete; the count is set back to 2 below, before
        // loading.
        hideLoadingIfDone();//刷新View隐藏控制
        dayLimit = 26;
        // Created before any scan thread can clear and fill it.
        appList = new ArrayList();
        getStatusBarHeight();
        // 开始加载并显示每1天的流量使用情况(数据查询)
        FileLogger.info(tag, "onCreateView");
        scanDone = false;
        stopAnimation = false;
        // The first load awaits two completions, just as a pull does.
        pendingRequests = 2;
        dataLoader = new QueryDayDataRequest(this, dataListener);
        dataLoader.requestDay(0);
        // Runs FlowQueryRefreshRunnable once CommonUtils.maxSize milliseconds have passed.
        refreshView.postDelayed(new FlowQueryRefreshRunnable(this), CommonUtils.maxSize);// 延迟刷新页面
    }
}
