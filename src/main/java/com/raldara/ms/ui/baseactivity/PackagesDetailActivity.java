/*
 * Shows the detail page of one service package: a WebView with the package's detail URL,
 * pull-to-refresh, and buttons to order, change or unsubscribe. onCreate fills packageInfo either
 * from intent extras or from one of several app-wide lists, chosen by packType, and then builds
 * the views, which read packageInfo.detailUrl. updateButtons turns packageInfo's flags into button
 * labels and into buttonState, and buttonState then decides which request a click sends and how
 * its success or failure is shown. Network results come back through ResultListener subclasses,
 * which move to the UI thread before dataLoaded runs, and a login broadcast relabels the buttons
 * through uiHandler.
 */
package com.raldara.ms.ui.baseactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.TextList;
import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.flow.ChangePackageActivity;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.data.net.QueryPkAndBizStatusService;
import com.raldara.ms.ui.service.ComboSection;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The activity is its own pull-to-refresh listener, so a pull, or showLoading's programmatic
 * refresh, ends up in onRefresh.
 */
@SuppressLint("ResourceAsColor")
public class PackagesDetailActivity extends BjBaseActivity implements PullToRefreshBase.OnRefreshListener {
	private final static String TAG = "PackagesDetail";

	/**
	 * Chooses where packageInfo comes from: 0 the account package list, 1 the menu tree, 2 the
	 * combo caches, 3 the intent extras, 4 AppState.BizState. Any other value keeps PackageInfo2's
	 * defaults.
	 */
	private int packType = 0;
	/**
	 * Key matched against every lookup source and sent with each request; it comes from the
	 * "bizcode" extra.
	 */
	String bizCode = "";
	String title;
	public int pageIndex = 0;
	int intoType = 1;
	private static int defaultPage = 1;
	/**
	 * Replaced by loadPackageState, or filled from extras in onCreate. Its flags are the only
	 * input to updateButtons.
	 */
	PackageInfo2 packageInfo = new PackageInfo2();
	/**
	 * 0 means order, 1 change and 2 unsubscribe. updateButtons sets it, and orderOrUnsubscribe,
	 * showErrorDialog, handleOrderResult, dialogConfirmListener and changeHandler read it. When
	 * the primary button is hidden, it keeps whatever value it had before.
	 */
	int buttonState = 0;
	private FirstFamilyFusionService familyFusionTask = null;
	private QueryPkAndBizStatusService orderTask = null;
	/**
	 * Created fresh by requestPackageData and filled by the status query; the callbacks copy its
	 * depth field into packageInfo.isOrder.
	 */
	CountEntity packageEntity = null;
	WebView webView;
	PullToRefreshScrollView refreshScrollView;
    private LinearLayout headerLayout = null;
    private String subtitle = "";

	TextView primaryButton;
	TextView secondaryButton;
	private LinearLayout totalLayout;
	WangLuoErrorItem networkErrorItem;
	TextView recommendButton;
	LinearLayout recommendLayout;
	private boolean flag = false;

	/**
	 * Registered in onCreate for the "login_success" action and unregistered in onDestroy. It does
	 * not touch views itself; it only queues a message for uiHandler.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			postUiRefresh();
		}
	};

	/**
	 * In updateButtons a flag value of 1 means the action is offered, and isOrder 0 means the
	 * package is not ordered. Defaults are empty strings, all flags 0 and servType 1.
	 */
	public static class PackageInfo2 {
		public String detailUrl = "";
		public String bizCode = "";
		public int isOrder = 0;
		public int isCancel = 0;
		public int isChange = 0;
		public int servType = 1;
		public int isResub = 0;
        public String  extraId="";
	}

	private void onResultCode(int resultCode) {
	}

	/**
	 * The dialog title depends on buttonState, and the order and unsubscribe cases also send a
	 * tracking event with bizCode and a fixed failure code. The body text is picked by errorCode
	 * and by the message text.
	 */
	void showErrorDialog(int errorCode, String msg) {
        String title="";
        String NonetStr = getResources().getString(R.string.client_msg_nonet);
        String commonStr = getResources().getString(R.string.client_msg_common);
		switch (buttonState) {
			case 0:
				title = "订购失败";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, bizCode);
                params.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(params);
                break;
			case 1:
				title = "获取变更列表失败";
				break;
			case 2:
				title = "退订失败";

                HashMap<String, String> unsubscribeParams = new HashMap<String, String>();
                unsubscribeParams.put(WebtrendsTracker.paramSiN, bizCode);
                unsubscribeParams.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(unsubscribeParams);
				break;
			default:
				break;
		}
		// Only for errorCode 10001 is the server's own msg shown as it is. For any other code msg
		// must be non-null, because indexOf is called on it.
		if (errorCode == 10001) {
			DialogUtil.showResultDialog(this, R.drawable.dinggou_failed, title, msg,
                    "确定", null);
		} else {
			// A message containing "Unable to resolve host" gets the no-network string; for
			// example msg "Unable to resolve host x" with errorCode 500 shows client_msg_nonet,
			// while any other text shows client_msg_common.
			if(msg.indexOf("Unable to resolve host")!= -1){
				DialogUtil.showResultDialog(this, R.drawable.dinggou_failed, title, NonetStr,
                        "确定", null);
			}else{
				DialogUtil.showResultDialog(this, R.drawable.dinggou_failed, title, commonStr,
                        "确定", null);
			}
		}
	}
	/**
	 * Posts to the scroll view's queue, so it runs on the UI thread 500 ms later.
	 * setRefreshing(true) shows the header spinner and, in this pull-to-refresh library, leads to
	 * onRefresh, which starts the first status query.
	 */
	void showLoading(String msg){		
		refreshScrollView.postDelayed(new Runnable() {
            
            public void run() {
                refreshScrollView.setRefreshing(true);
            }
        }, 500L);
	}

	/**
	 * Example: arrayContains(new String[]{"a","b"}, "b") returns true. The check uses equals, so it is
	 * case-sensitive.
	 */
	public static boolean arrayContains(final String[] values, final String value) {
		// values must not be null, since Arrays.asList needs a real array to wrap.
		return Arrays.asList(values).contains(value);
	}

	String[] productIds = { "111001001424", "111001001425", "111001001426",
			"111001001427", "111001001428", "111001001429", "111001001430",
			"111001001431", "111001001432", "111001001618", "111001001619",
			"111001001620",

			"111001001621", "111001001622", "111001001623", "111001001624",
			"111001001625", "111001001626", "111001001617", "111001001609",
			"111001001610", "111001001611", "111001001612", "111001001613",
			"111001001614", "111001001615",

			"111001001616", "111001001663", "111001001664", "111001001665",
			"111001001666", "111001001667", "111001001668", "111001001669",
			"111001001670", "111001001671", "111001001672", "111001001673",
			"111001001674", "111001001675", "111001001676", "111001001677",
			"111001001678", "111001001679", "111001001680", "111001001681",
			"111001001682", "111001001683", "111001001684", "111001001685",
			"111001001686", "111001001687", "111001001688", "111001001689",

			"111002000132", "111002000133", "111002000113", "111002000114",
			"111002000121", "111002000122", "111002003856", "111002003857",
			"111002003858", "111002003859", "111002003860", "111002003861",
			"111002003862", "111002003863" };

    /**
     * Walks each item's entries in the account package result and copies the flags of the first
     * entry whose bizCode matches. The return means later duplicates are ignored. servType is
     * always set to 2 here, and without a match packageInfo keeps its fresh defaults.
     */
    private void loadFromAccountList() {
        FlowQueryResult ar =   BjApplication.accountPackageResult;
        for (int i = 0; i < ar.items.size(); i++) {
            FlowQueryResult.FlowQueryItem item = (FlowQueryResult.FlowQueryItem) ar.items.get(i);
            for (int j = 0; j < item.entries.size(); j++) {
                FlowQueryResult.PackageEntry entry = (FlowQueryResult.PackageEntry) item.entries.get(j);
                if (bizCode.equals(entry.bizCode)) {
                    packageInfo.detailUrl = entry.detailUrl;
                    packageInfo.isCancel = entry.isCancel;
                    packageInfo.isOrder = entry.isOrder;
                    packageInfo.isChange = entry.isChange;
                    packageInfo.isResub = entry.isResub;
                    packageInfo.servType = 2;
                    return;
                }
            }
        }
    }

    /**
     * Copies AppState.BizState without comparing bizCode, so whatever item is stored there is
     * shown. A null state leaves the defaults.
     */
    private void loadFromUserInfo(){
        ServiceItem serviceItem=   AppState.BizState;
        if(serviceItem!=null){
            packageInfo.detailUrl = serviceItem.detailUrl;
            packageInfo.isCancel = serviceItem.isCancel;
            packageInfo.isOrder = serviceItem.isOrder;
            packageInfo.isChange = serviceItem.isChange;
            packageInfo.servType = serviceItem.servType;
            packageInfo.isResub = serviceItem.isResub;
        }
    }

    private void loadFromLocalStore(){
        // Looks the item up by bizCode in MenuTree; a null result leaves the defaults, so the page
        // loads an empty URL and offers ordering.
        ServiceItem serviceItem=  MenuTree.findItemByName(bizCode);
        if(serviceItem!=null){
            packageInfo.detailUrl = serviceItem.detailUrl;
            packageInfo.isCancel = serviceItem.isCancel;
            packageInfo.isOrder = serviceItem.isOrder;
            packageInfo.isChange = serviceItem.isChange;
            packageInfo.servType = serviceItem.servType;
            packageInfo.isResub = serviceItem.isResub;
        }
    }

    /**
     * Searches comboList first and extraComboList second. ComboSection fields map by position:
     * code to detailUrl, priority to isCancel, sortIndex to isOrder, quota to isChange and
     * usedCount to isResub. Only a match in the second list also sets packageInfo.bizCode and
     * extraId.
     */
    void loadFromCaches(){
        TextList textList = BjApplication.comboList;
        for (int i = 0; i < textList.list.size(); i++) {
            ComboSection section = (ComboSection) textList.list
                    .get(i);
            if (bizCode.equals(section.subtitle)) {
                packageInfo.detailUrl = section.code;
                packageInfo.isCancel = section.priority;
                packageInfo.isOrder = section.sortIndex;
                packageInfo.isChange = section.quota;
                packageInfo.servType = 2;
                packageInfo.isResub = section.usedCount;
                FileLogger.info("PackagesDetailActivity","xx'sbizcode is "+bizCode
                +"iscancel is "+packageInfo.isCancel+
                "change is "+packageInfo.isChange
                +"order is "+packageInfo.isOrder);

                // Returning here means a match in comboList wins over a section with the same
                // subtitle in extraComboList.
                return;
            }
        }

        TextList otherList=  BjApplication.extraComboList;
        for (int i = 0; i < otherList.list.size(); i++) {
            ComboSection section = (ComboSection) otherList.list.get(i);
            if (bizCode.equals(section.subtitle)) {
                packageInfo.bizCode = bizCode;
                packageInfo.detailUrl = section.code;
                packageInfo.isCancel = section.priority;
                packageInfo.isOrder = section.sortIndex;
                packageInfo.isChange = section.quota;
                packageInfo.servType = 2;
                packageInfo.isResub = section.usedCount;
                packageInfo.extraId = section.title;
                FileLogger.info("PackagesDetailActivity","xx'sbizcode is "+bizCode
                        +"iscancel is "+packageInfo.isCancel+
                        "change is "+packageInfo.isChange
                        +"order is "+packageInfo.isOrder);
                break;
            }
        }
    }

	/**
	 * Starts from a new PackageInfo2, so a source with no match leaves every field at its default.
	 * packType 3 is not handled here because onCreate fills it from the intent.
	 */
	private void loadPackageState() {
		packageInfo = new PackageInfo2();
		switch (packType) {
			case 0:
                loadFromAccountList();
                break;

            case 1:
                loadFromLocalStore();
                break;

            case 2:
                loadFromCaches();
                break;

            case 4:
                loadFromUserInfo();
				break;
			default:
				break;
		}


	}
	/**
	 * Marks the app as requesting and starts the status query. The result reaches resultCallback,
	 * which copies packageEntity.depth into isOrder.
	 */
	private void requestPackageData(){
		packageEntity = new CountEntity();
        BjApplication.isRequesting = true;
		orderTask = new QueryPkAndBizStatusService(
                PackagesDetailActivity.this, bizCode, packageEntity,
                resultCallback);
		orderTask.requestPkStatus();
	}
	/**
	 * ResultListener only produces SUCCESS_MSG and ERROR_MSG; resultCallback also tests for
	 * ASYNC_MSG.
	 */
	static final int SUCCESS_MSG = 0, ERROR_MSG = -1, ASYNC_MSG = 1;

	/**
	 * The request classes report through loadDataFinish and loadDataError on their own thread; the
	 * page's callbacks read one result on the UI thread.
	 */
	abstract class ResultListener implements HttpService.DataListener {
		/**
		 * action is always 0 and object always null when called from the methods below.
		 */
		abstract void dataLoaded(int resultType, int action, int errorCode, String msg, Object object);

		public void loadDataFinish() {
			runOnUiThread(new Runnable() {
				public void run() {
					dataLoaded(SUCCESS_MSG, 0, 0, null, null);
				}
			});
		}

		public void loadDataError(final int errorCode, final String msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					dataLoaded(ERROR_MSG, 0, errorCode, msg, null);
				}
			});
		}
	}

	/**
	 * Any success or error result ends the refresh spinner. An error leaves packageInfo and the
	 * buttons as they were.
	 */
	HttpService.DataListener resultCallback = new ResultListener() {
		@Override
		public void dataLoaded(int resultType, int action, int errorCode,
                               String msg, Object object) {
			if (resultType != ASYNC_MSG) {
				stopRefresh();
			}
			// On success only isOrder changes, and updateButtons then recomputes labels and
			// buttonState from the updated flags.
			if (resultType == SUCCESS_MSG) {
				// packageEntity is the object QueryPkAndBizStatusService filled; the query answers
				// only isorder, so isChange, isCancel, isResub and servType keep their loaded values.
				packageInfo.isOrder = packageEntity.depth;
                updateButtons();
			}
		}
	};
	/**
	 * Both listeners run the same action: which request is sent depends on buttonState, not on
	 * which button was tapped.
	 */
	final View.OnClickListener primaryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			orderOrUnsubscribe();
		}
	};
	final View.OnClickListener secondaryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			orderOrUnsubscribe();
		}
	};
	/**
	 * Reloads only the web content; the order status is not queried again.
	 */
	private final View.OnClickListener reloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			webView.reload();
		}
	};

    /**
     * Both buttons get their backgrounds reset first. Example: isOrder 1, isResub 0, isChange 1,
     * isCancel 1 gives primary "变更套餐", buttonState 1, and shows the secondary button. isOrder 1,
     * isChange 0, isCancel 0 hides the primary button and leaves buttonState unchanged. No branch
     * here sets the primary button back to VISIBLE or hides the secondary one.
     */
    final void updateButtons() {
        primaryButton.setBackgroundResource(R.drawable.loginbtn);
        secondaryButton.setBackgroundResource(R.drawable.bigbuttongray_off);

        // isResub 1 offers ordering even when the package is already ordered.
        if (packageInfo.isResub == 1
                || packageInfo.isOrder == 0) {
            primaryButton.setText("订购套餐");
            buttonState = 0;
        } else {
            if (packageInfo.isChange != 1) {
                if (packageInfo.isCancel != 1) {
                    primaryButton.setVisibility(View.INVISIBLE);
                } else {
                    buttonState = 2;
                    primaryButton.setText("退订套餐");
                }
            } else {

                buttonState = 1;
                primaryButton.setText("变更套餐");
                if (packageInfo.isCancel == 1) {
                    secondaryButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Must run after packageInfo is filled, because it loads packageInfo.detailUrl into the
     * WebView.
     */
    private void initViews() {
        View totalView = getLayoutInflater().inflate(
                R.layout.packages_detail, null);

        totalView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addContentView(totalView);
        recommendLayout = new LinearLayout(this);
        networkErrorItem = getNetworkErrorView();

        refreshScrollView = (PullToRefreshScrollView) totalView
                .findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(this);
        refreshScrollView.getRefreshableView()
                .setHorizontalScrollBarEnabled(false);
        refreshScrollView.getRefreshableView()
                .setVerticalScrollBarEnabled(false);

        LinearLayout boundary = (LinearLayout) totalView
                .findViewById(R.id.boundary);
        boundary.setPadding(ScreenDimens.dimen12Scaled,
                ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
                ScreenDimens.scaleTable[25]);
        totalLayout = (LinearLayout) totalView.findViewById(R.id.totalLayout);
        totalLayout.setPadding(0, 0, 0, ScreenDimens.scaleTable[25]);

        webView = (WebView) totalView.findViewById(R.id.webview_packages);

        // These are found through the activity rather than totalView, which works because
        // addContentView has already attached totalView.
        primaryButton = (TextView) findViewById(R.id.packagesButton);
        secondaryButton = (TextView) findViewById(R.id.packagesButton2);
        secondaryButton.setText("退订套餐");
        secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen42);
        LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayout.gravity = Gravity.CENTER_HORIZONTAL;
        btnLayout.height = ScreenDimens.scaleToScreen(90);
        // The top margin is 20 raw pixels, while the height is scaled to the screen.
        btnLayout.topMargin = 20;
        primaryButton.setLayoutParams(btnLayout);
        // Both buttons share one LayoutParams object, so changing it later affects both.
        secondaryButton.setLayoutParams(btnLayout);
        secondaryButton
                .setOnClickListener(new LoginOrOrderClickListener(this));

        LinearLayout.LayoutParams webviewLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(webviewLayout);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // resumeTimers resumes the JavaScript timers of every WebView in the process, not just
        // this one.
        webView.onResume();
        webView.resumeTimers();
        initProgressBar(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        DetailWebViewClient webviewClient = new DetailWebViewClient(this);
        webView.setWebViewClient(webviewClient);
        setVisible(false);

        webView.loadUrl(packageInfo.detailUrl);

        // The primary button's click goes to PackagesDetailButtonListener, and the secondary
        // button's to LoginOrOrderClickListener.
        primaryButton.setOnClickListener(new PackagesDetailButtonListener(this));
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen42);
        // Only logged-in users get the automatic first refresh; logged-out users see just the web
        // page until they pull.
        if (BjApplication.isLoggedIn()) {
            showLoading("正在获取数据...");
        }
    }

    /**
     * State 0 sends an order request with bizCode, and state 2 sends a cancel request with
     * packageInfo.servType. Both results go to orderCallback, and each click is tracked with a
     * fixed code. State 1 sends nothing here.
     */
    final void orderOrUnsubscribe() {
		switch (buttonState) {
			case 0:
				DialogUtil.showLoadingDialog(this, null, null);
                BjApplication.isRequesting = true;
				OrderService task = new OrderService(PackagesDetailActivity.this,
                        orderCallback, "0", bizCode, "",
                        0);
				task.requestOrder();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, bizCode);
                params.put(WebtrendsTracker.paramSiX, "24");
                WebtrendsTracker.trackButtonClick(params);
                break;
			case 1:
				break;
			case 2:
				DialogUtil.showLoadingDialog(this, null, null);
                BjApplication.isRequesting = true;
				CancelServiceQuery unsubTask = new CancelServiceQuery(
                        PackagesDetailActivity.this, orderCallback,
                        "", bizCode, packageInfo.servType);
				unsubTask.startQuery();

                HashMap<String, String> paramsTuidiing = new HashMap<String, String>();
                paramsTuidiing
                        .put(WebtrendsTracker.paramSiN, bizCode);
                paramsTuidiing
                        .put(WebtrendsTracker.paramSiX, "28");
                WebtrendsTracker.trackButtonClick(paramsTuidiing);
                break;
		}

	}
	/**
	 * Created on the main thread as a field, so handleMessage runs there. The order request does
	 * not change packageInfo, so updateButtons leaves buttonState as it was at the click, and
	 * handleOrderResult then shows the matching result.
	 */
	final Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateButtons();
            DialogUtil.dismissLoadingDialog();
            handleOrderResult();
        }
	};
	/**
	 * dataLoaded already runs on the UI thread through ResultListener. Success goes one more pass
	 * through orderHandler, while failure restores the buttons, closes the loading dialog and
	 * shows the error for the current buttonState.
	 */
	final HttpService.DataListener orderCallback = new ResultListener() {
		@Override
		public void dataLoaded(int resultType, int action, int errorCode, String msg,
				Object object) {
			if (resultType == SUCCESS_MSG) {
                orderHandler.sendEmptyMessage(0);
            } else {
                updateButtons();
                DialogUtil.dismissLoadingDialog();
				showErrorDialog(errorCode, msg);
			}
		}
	};
	/**
	 * State 0 shows the order success dialog and tracks it; state 1 opens ChangePackageActivity;
	 * state 2 shows the unsubscribe success dialog and tracks it. Confirming either dialog goes to
	 * dialogConfirmListener.
	 */
	void handleOrderResult() {
		switch (buttonState) {
			case 0:
				onResultCode(1);
                updateButtons();
                DialogUtil.showResultDialog(PackagesDetailActivity.this,R.drawable.dinggou_successed,
                        this.getResources().getString(R.string.client_msg_taocan_dinggou_success), "",
                        "确定", dialogConfirmListener);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, bizCode);
                params.put(WebtrendsTracker.paramSiX, "99");
                WebtrendsTracker.trackButtonClick(params);
                break;
			case 1:
				startActivity(new Intent(
                        PackagesDetailActivity.this,
                        ChangePackageActivity.class));
                break;
			case 2:
				onResultCode(0);
                updateButtons();
                DialogUtil.showResultDialog(PackagesDetailActivity.this, R.drawable.dinggou_successed,
                        this.getResources().getString(R.string.client_msg_taocan_tuiding_success), "",
                        "确定", dialogConfirmListener);

                // 退订成功！
                HashMap<String, String> paramsTuiding = new HashMap<String, String>();
                paramsTuiding.put(WebtrendsTracker.paramSiN, bizCode);
                paramsTuiding.put(WebtrendsTracker.paramSiX, "98");
                WebtrendsTracker.trackButtonClick(paramsTuiding);
                break;
		}

	}
	/**
	 * Only states 1 and 2 query the status again after confirming. After an order,
	 * packageInfo.isOrder keeps its old value until the next refresh.
	 */
	final View.OnClickListener dialogConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (buttonState) {
				case 1:
				case 2:
					requestPackageData();
					break;
			}
		}
	};

	/**
	 * The loading dialog is dismissed only outside state 0, then the change page opens. The
	 * message comes from cancelCallback.
	 */
	final Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            updateButtons();
            if (buttonState != 0) {
            	DialogUtil.dismissLoadingDialog();
            }
            startActivity(new Intent(PackagesDetailActivity.this,
                    ChangePackageActivity.class));
		}
	};

	private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * On success it copies the depth of packageEntity, the object created by the last
	 * requestPackageData, into isOrder before changeHandler runs.
	 */
	final HttpService.DataListener cancelCallback = new ResultListener() {
		@Override
		public void dataLoaded(int resultType, int action, int errorCode,
                               String msg, Object object) {
			if (resultType == SUCCESS_MSG) {
				packageInfo.isOrder = packageEntity.depth;
				changeHandler.sendEmptyMessage(0);
			} else {
                updateButtons();
                DialogUtil.dismissLoadingDialog();
				showErrorDialog(errorCode, msg);
			}
		}
	};
	// 初始化家庭融合
	final void initFamilyFusion() {
		// The cache key is the session's key prefix followed by the service name.
		String key = BjApplication.sessionInfo.keyPrefix
                + "FirstFamilyFusionService";
		org.cache.util.DataCache.get(this).getAsString(key);
		// The recommendation row is built right after the request starts, without waiting for its
		// result, whose callback only ends the refresh.
		familyFusionTask = new FirstFamilyFusionService(PackagesDetailActivity.this,BjApplication.familyFusionParams,
                familyCallback);
		familyFusionTask.requestFirstFamilyFusion();
		initRecommendView();
	}
	/**
	 * Every result, success or error, only ends the refresh spinner.
	 */
	private final HttpService.DataListener familyCallback = new ResultListener() {
		@Override
		public void dataLoaded(int resultType, int action, int errorCode,
                               String msg, Object object) {
			stopRefresh();
		}
	};
	Handler timeoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
	};

	/**
	 * Rebuilds totalLayout in a fixed order: web view, recommendation row, primary button,
	 * secondary button.
	 */
	private void initRecommendView() {
		recommendLayout.setOrientation(LinearLayout.HORIZONTAL);
		recommendLayout.setGravity(Gravity.CENTER_VERTICAL);

		ViewGroup primaryParent = (ViewGroup) primaryButton.getParent();
		if (primaryParent != null) {
			// removeAllViews clears every child of the button's parent, not just the button, so
			// the views can then be added to totalLayout.
			primaryParent.removeAllViews();
		}
		ViewGroup secondaryParent = (ViewGroup) secondaryButton.getParent();
		if (secondaryParent != null) {
			secondaryParent.removeAllViews();
		}
		totalLayout.addView(webView);
		totalLayout.addView(recommendLayout);
		totalLayout.addView(primaryButton);
		totalLayout.addView(secondaryButton);
		// Clearing the row first keeps a repeated call from adding the logo, text and button
		// twice.
		recommendLayout.removeAllViews();
        ScreenDimens.setRoundedBackground(recommendLayout, ScreenDimens.colorWhite,
                ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
                ScreenDimens.colorGreyBorder, 1);
		LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		recommendLayout.setLayoutParams(rLayoutParams);
		recommendLayout.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
                ScreenDimens.dimen12Scaled);

		ImageView imgBtn = new ImageView(this);
		imgBtn.setBackgroundResource(R.drawable.andf_tuijian_logo);
		recommendLayout.addView(imgBtn);

		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tesLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text column take the width left between the logo and the fixed-size
        // button.
        tesLayoutParams.weight = 1.0F;
		textLayout.setLayoutParams(tesLayoutParams);
		textLayout.setPadding(ScreenDimens.dimen12Scaled,
				0, ScreenDimens.dimen12Scaled,0);

		TextView titleView = new TextView(this);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		titleView.setText("和家庭分享");
		textLayout.addView(titleView);

		TextView tariffView = new TextView(this);
		// This size uses TextView's default unit, scaled pixels, while the other sizes here are in
		// raw pixels.
		tariffView.setTextSize(13);
		tariffView.setTextColor(getResources().getColor(R.color.setup_text_gray));
		textLayout.addView(tariffView);
		recommendLayout.addView(textLayout);

		recommendButton = new TextView(this);
		LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(
                ScreenDimens.dp2px((float) 82), ScreenDimens.dp2px((float) 32));
		recommendButton.setLayoutParams(btnLayout);
		recommendButton.setBackgroundResource(R.drawable.monthon);
		recommendButton.setTextColor(Color.WHITE);
		recommendButton.setGravity(Gravity.CENTER);
		recommendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
		FileLogger.info(TAG,"tuijInit");
        // Sets the login or order label before the button is added; updateRecommendButton can be
        // called again to relabel it.
        updateRecommendButton();
		recommendLayout.addView(recommendButton);
		// An empty tariffText falls back to the built-in tariff text.
		if (BjApplication.familyFusionInfo.tariffText.length() == 0) {
			tariffView.setText("资费：开通免费，添加副卡10元/月/副卡一人付费，流量共享，通话免费");
		} else {
			tariffView.setText(BjApplication.familyFusionInfo.tariffText);
		}
        recommendButton.setOnClickListener(new PackagesOrderClickListener(PackagesDetailActivity.this));
	}

	final void stopRefresh() {
		refreshScrollView.onRefreshComplete();
	}

	/**
	 * The web page reloads on every pull. Without a login no request is sent, so the spinner is
	 * stopped here because no callback would stop it.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
        if (webView != null) {
            webView.reload();
        }
        if(BjApplication.isLoggedIn()){
            requestPackageData();
        }else{
            refreshScrollView.onRefreshComplete();
        }
		
	}

    /**
     * Despite its name, this relabels the buttons for the login state. Logged out, only the
     * buttons that are visible read "立即登录". Logged in, updateButtons restores the real labels and
     * a fixed tracking code is sent.
     */
    public void getStatusBarHeight(){
        if (!BjApplication.isLoggedIn()) {
            primaryButton.setBackgroundResource(R.drawable.loginbtn);
            secondaryButton.setBackgroundResource(R.drawable.bigbuttongray_off);
            if (primaryButton.getVisibility() == View.VISIBLE) {
                primaryButton.setText("立即登录");
            }
            if (secondaryButton.getVisibility() == View.VISIBLE) {
                secondaryButton.setText("立即登录");
            }
        } else {
            updateButtons();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(WebtrendsTracker.paramSiN, bizCode);
            params.put(WebtrendsTracker.paramSiX, "20");
            WebtrendsTracker.trackButtonClick(params);
        }
    }

	/**
	 * Queues message 0 for uiHandler, so the button update runs through the handler on its looper
	 * and not inside onReceive.
	 */
	public void postUiRefresh() {
		uiHandler.obtainMessage(0, null).sendToTarget();
	}

	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            getStatusBarHeight();
		}
	};

	/**
	 * Reads the login state at call time; nothing here calls it again after the receiver fires.
	 */
	public void updateRecommendButton() {
		if (!BjApplication.isLoggedIn()) {
			recommendButton.setText("立即登录");
		} else {
			recommendButton.setText("立即订购");
		}
	}

	/**
	 * Order matters: extras first, then the title, the receiver, packageInfo, and finally
	 * initViews, which loads detailUrl.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        subtitle = intent.getStringExtra("subtitle");
		packType = intent.getIntExtra("packType", 0);
		bizCode = intent.getStringExtra("bizcode");
		intoType = intent.getIntExtra("intotype", 0);
		if (TextUtils.isEmpty(subtitle)) {
			setTitle("套餐详情", false);
		} else {
			setTitle(subtitle, false);
		}

		IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");// 登录成功状态的广播
        // From API 33 on, registerReceiver accepts an export flag; RECEIVER_NOT_EXPORTED accepts
        // only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
        // For packType 3 the extras supply everything. A missing "servtype" gives 0 here instead
        // of PackageInfo2's default of 1.
        if (packType == 3) {
            packageInfo.bizCode = bizCode;
            packageInfo.detailUrl = intent.getStringExtra("detailurl");
            packageInfo.isOrder = intent.getIntExtra("isorder", 0);
            packageInfo.isCancel = intent.getIntExtra("iscancel", 0);
            packageInfo.isChange = intent.getIntExtra("ischange", 0);
            packageInfo.servType = intent.getIntExtra("servtype", 0);
            packageInfo.isResub = intent.getIntExtra("isresub", 0);
        } else {
            loadPackageState();
        }

        initViews();

        if (rightLayout != null) {
            rightLayout.setVisibility(View.VISIBLE);
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(loginReceiver);
    }
}
