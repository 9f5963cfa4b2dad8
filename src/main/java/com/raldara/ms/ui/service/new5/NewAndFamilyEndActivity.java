/*
 * Shows the family-sharing service page in one of three layouts picked by the "status" extra: 0
 * builds an intro page with a WebView that loads detailUrl, 1 builds the main-card panel and
 * queries family info, and 2 builds the same panel restyled for a secondary card and sends
 * SubFamilyFusionRequest. Network replies come back through the DataListener fields and handlers,
 * each built with this activity, and rendering reads the shared AppState.familyDetail. Clicks
 * record an action in operationType before showing a confirmation dialog, and handleOperation
 * later dispatches on that value. After secondary cards are added or deleted, pendingAction,
 * refreshed and the two card counts decide whether showSubCardList draws rows at once or
 * re-queries after a delay.
 */
package com.raldara.ms.ui.service.new5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.entity.new5.FirstFamilyFusionEntity;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.CancelFamilyFusionService;
import com.raldara.ms.ui.request.DelFamilyRequest;
import com.raldara.ms.ui.request.ExitFamilyFusionService;
import com.raldara.ms.ui.request.FamilyFusionService;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OpenFamilyFusionService;
import com.raldara.ms.ui.request.SubFamilyFusionRequest;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.service.AndFamilyAddVActivity;
import com.raldara.ms.ui.service.AndFamilyIntroActivity;
import com.raldara.ms.ui.service.AndFamilyOnlineActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;

/*
 * 和家庭服务界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewAndFamilyEndActivity extends BjBaseActivity implements
		OnClickListener {
	/** 套餐列表是否已添加 */
	boolean loaded = false;
	/** 加载进度条 */
	private ProgressBar loadingProgress;
	/** 整个界面布局 */
	private LinearLayout pageRootLayout = null;
	/** 主卡详情布局 */
	private LinearLayout mcardView = null;

	private boolean refreshSucc = false;

	/** 广告周边布局 */
	private LinearLayout atvLayout;
	/** 流量提示语布局 */
	private LinearLayout infoLayout;
	/** 广告语 */
	private TextView advTv;
	/** 立即查询标题 */
	TextView nowQueryTv;

	/** 主卡布局 主卡标志 */
	private LinearLayout mcardLayout;
	/** 主卡标志布局 */
	private LinearLayout mcardAlayout;
	/** 主卡信息 布局 */
	private LinearLayout mcardMlayout;
	/** 副卡信息 布局 */
	private LinearLayout vicAlayout;
	/** 副卡信息 主要信息 包括流量信息和申请副卡按钮 */
	private LinearLayout vicMlayout;
	/** 开通和退订按钮 */
	private LinearLayout quitLayout;

	/**
	 * Header title of the card panel; styleMainCard gives it text only on the status 2 path.
	 */
	private TextView titleTv;
	private TextView infoTv;
	/** 界面状态 0未开通 1主卡 2副卡 */
	int status;

	/** 用户是否订购了基础套餐 0表示没有订购 1订购了 */
	int subscribeStatus;

	/** 主卡信息 流量布局 */
	private LinearLayout zksyllLayout;
	/**
	 * 副卡流量信息当中的套餐详情 布局 还有详细 流量列表 都放在一起了
	 */
	private LinearLayout fksyllLayout;

	/** 主卡信息 */
	private TextView mainTv;
	/** 主卡信息 或者 主卡详情里面具体的那一部 */
	private TextView zksyllTv;
	/** 主卡信息 显示当前主卡流量 */
	private TextView zksyllNumTv;
	/** 主卡标题布局 */
	private RelativeLayout mcardTitleLayout;
	/** 申请副卡 */
	private TextView addViceTv;
	/** 退订主卡 */
	private TextView quitTv;

	/** 副卡信息 主卡流量 */
	private TextView viceMainTv;
	/** 副卡信息 主卡标题流量总的 */
	private TextView viceZksyllTv;
	/** 副卡信息 主卡实际流量 */
	private TextView viceZksyllNumTv;
	/** 副卡信息 副卡流量 */
	private TextView viceNysyllTv;
	/** 副卡信息 副卡实际流量 */
	private TextView viceNysyllNumTv;

	/** 主卡信息 提示信息 */
	private TextView tipTv;
	/**
	 * Order-base-package button of the intro page; initIntroView shows and wires it only when
	 * subscribeStatus is 0.
	 */
	private TextView tkh4gTv;

	/** 套餐推荐布局 */
	LinearLayout recommendLayout;
	/** 推荐套餐图片 */
	private ImageView recommendImage;
	/** 推荐套餐 标题模块 */
	private LinearLayout titleBarLayout;
	/** 推荐标签 */
	private TextView promoTitleTv;
	/** 子标题 */
	private TextView promoSubtitleTv;
	/** 套餐名 */
	private TextView promoNameTv;
	/**
	 * Order button of the recommendation block; showSubCards gives it a listener only when
	 * familyDetail.detail is non-null.
	 */
	private Button orderBtn;

	/**
	 * Only set on the status 0 path by initWebView; it stays null for statuses 1 and 2.
	 */
	WebView webView;
	RelativeLayout mainLayout;
	/**
	 * showSetMealOptions iterates its items, so it must be non-null before that method runs.
	 */
	OnlineServiceResult onlineResult;
	/** 存储操作类型 */
	int operationType = 0;
	/** 主卡号 */
	private String mainCardNumber = "";
	/** 待删除的副号码 */
	String queryNumber = "";
	boolean pending = false;
	private boolean cardsShown = false;
	/** 副卡的流量详情 */
	private ExpandableHeaderLayout subCardList = null;
	View currentView = null;

	/** WebView 客户端 */
	WebViewClient webClient = new EndWebViewClient(this);

	/** 主线程 handler */
	private final Handler handler = new EndPageHandler(this);
	private final OnClickListener optionClickListener = new FinishClickListener(
			this);

	/** 开通业务的回调 */
	private final HttpService.DataListener cancelCallback = new OrderLoadCallback(
			this);

	/** 退订业务的回调 */
	private final HttpService.DataListener openCallback = new RefundLoadCallback(
			this);

	/** 退出和家庭的回调 */
	private final HttpService.DataListener unsubscribeCallback = new CardLoadCallback(
			this);

	/** 查询和家庭信息的回调 */
	private final HttpService.DataListener queryCallback = new ChangeLoadCallback(
			this);

	/** 删除副卡的回调 */
	private final HttpService.DataListener changeCallback = new NoNetLoadCallback(
			this);
	/** 副卡界面信息的回调 */
	private final HttpService.DataListener infoCallback = new DelLoadCallback(
			this);
	final HttpService.DataListener loadCallback = new CancelLoadCallback(this);

	/**
	 * Runs the delayed re-queries that showSubCardList posts when a card count has not changed
	 * yet.
	 */
	final Handler refreshHandler = new OrderResultHandler(this);

	/** 副卡数量变化后的刷新方式 */
	private int pendingAction = 0;
	/**
	 * Reset to 0 when the add-card screen is opened and set to 1 when a delayed re-query is
	 * posted, so each round waits at most once.
	 */
	int refreshed = 0;// 是否已刷新 0表示没有刷新 1表示已经刷新
	int unusedCount = 0;
	/** 100 once the status polling after an order or unsubscribe has ended. */
	int count = 0;
	/** 添加删除前 副卡数量 */
	private int cardCountBefore = 0;
	/** 添加删除后 副卡数量 */
	private int cardCountAfter = 0;

	/**
	 * 显示退订失败对话框
	 */
	void showRefundError(int errorId, String erroCon) {
		// errorId 10001 shows the server text as is; any other id shows the no-network resource
		// when the text mentions an unresolved host, else the raw text, so erroCon must be
		// non-null unless errorId is 10001.
		String netError = getResources().getString(
				R.string.client_msg_nonet);
		FileLogger.info("card", "\u526f\u5361\u5931\u8d25  errorid==" + errorId);
		if (errorId == 10001) {
			DialogUtil.showIconDialog(NewAndFamilyEndActivity.this,
					R.drawable.dinggou_failed, "\u9000\u8ba2\u5931\u8d25", erroCon,
					"\u786e\u5b9a", null);
		} else {
			if (erroCon.indexOf("Unable to resolve host") != -1) {
				DialogUtil.showIconDialog(NewAndFamilyEndActivity.this,
						R.drawable.dinggou_failed, "\u9000\u8ba2\u5931\u8d25", netError,
						"\u786e\u5b9a", null);
			} else {
				DialogUtil.showIconDialog(NewAndFamilyEndActivity.this,
						R.drawable.dinggou_failed, "\u9000\u8ba2\u5931\u8d25", erroCon,
						"\u786e\u5b9a", null);
			}
		}
	}

	/**
	 * 美化主卡布局 以及信息
	 */
	private void styleMainCard(int status) {
		// Both spacings come from ScreenDimens, so every padding and margin below scales with the
		// screen.
		int inner = ScreenDimens.spacingInner;
		int outer = ScreenDimens.spacingOuter;
		// Every view field used below is assigned there; calling this method before the panel is
		// attached leaves them null.
		findMainCardViews();// 关联布局
		mcardLayout.setPadding(outer, outer, outer, outer);
		mcardTitleLayout.setPadding(inner, inner, inner, inner);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
		titleTv.setTextColor(ScreenDimens.colorBlueMid);
		infoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);

		// The info text is placed left of the arrow view with an outer right margin, so long text
		// stops before the arrow.
		RelativeLayout.LayoutParams lpimg = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpimg.rightMargin = outer;
		lpimg.addRule(RelativeLayout.LEFT_OF, R.id.mcard_arrow);
		infoTv.setLayoutParams(lpimg);

		ScreenDimens.setBackgroundStyle(mcardTitleLayout, ScreenDimens.colorPinkLight,
				true, false);
		mcardMlayout.setPadding(inner, inner, inner, inner);
		ScreenDimens.setRoundedBackground(mcardMlayout,
				ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0.0F, 0.0F, ScreenDimens.colorGreyBorder, 1);
		// 标记布局上边距
		LinearLayout.LayoutParams lt = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The same params object is reused later for the secondary-card area, so both areas share
		// this top margin.
		lt.setMargins(0, outer, 0, 0);
		mcardAlayout.setLayoutParams(lt);

		// 设置流量界面的布局
		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fl.setMargins(inner, inner, inner, inner);
		fksyllLayout.setLayoutParams(fl);
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tl.setMargins(inner, 0, inner, inner);
		zksyllLayout.setLayoutParams(tl);

		LinearLayout.LayoutParams atv = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenDimens
						.toDp(45.0F));
		atv.setMargins(inner, 0, inner, 0);
		addViceTv.setLayoutParams(atv);

		zksyllLayout.setPadding(inner, inner, inner, inner);
		ScreenDimens.setRoundedBackground(zksyllLayout,
				ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, ScreenDimens.colorGreyBorder, 1);

		// 主卡
		mainTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
		mainTv.setTextColor(ScreenDimens.colorBlueMid);
		zksyllTv.setTextColor(ScreenDimens.colorBlueMid);
		zksyllNumTv.setTextColor(ScreenDimens.colorBlueMid);
		zksyllTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
		zksyllNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
		quitLayout.setPadding(outer, outer, outer, outer);

		// 按钮事件监听
		mcardTitleLayout.setOnClickListener(this);
		addViceTv.setOnClickListener(this);
		quitTv.setOnClickListener(this);

		recommendLayout.setPadding(inner, inner, inner, inner);
		// The image is a 135 by 135 square in scaled units; the -2 used in later calls is the
		// WRAP_CONTENT value.
		ScreenDimens.setViewSize(recommendImage, ScreenDimens
				.scaleToScreen(135), ScreenDimens.scaleToScreen(135));
		ScreenDimens.setViewSize(titleBarLayout, ScreenDimens
				.scaleToScreen(337), -2);
		titleBarLayout.setPadding(ScreenDimens.scaleToScreen(12),
				ScreenDimens.scaleToScreen(12), ScreenDimens
						.scaleToScreen(12), ScreenDimens
						.scaleToScreen(12));
		promoTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
				.scaleToScreen(36));
		((ViewGroup) promoNameTv.getParent()).setPadding(0,
				inner, 0, 0);
		ScreenDimens.setViewSize(
				(ViewGroup) promoNameTv.getParent(), -2, ScreenDimens
						.scaleToScreen(62));
		promoNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
				.scaleToScreen(36));
		promoSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(36));
		ScreenDimens.setViewSize(orderBtn, ScreenDimens
				.scaleToScreen(203), -2);
		orderBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
				.scaleToScreen(36));
		orderBtn.setPadding(inner, inner, inner, inner);

		// Promotion texts are cleared so nothing shows until showSubCards fills them from
		// familyDetail.detail.
		promoTitleTv.setText("");
		promoSubtitleTv.setText("");
		promoNameTv.setText("");

		// Secondary-card views are looked up only on this branch, so those fields stay null for
		// status 1.
		if (status == 2) {// 判断当前是否属于副卡界面
			findViceCardViews();
			titleTv.setText("\u60a8\u4e3b\u5361\u5df2\u8ba2\u8d2d\u8be5\u4e1a\u52a1!");
			mcardAlayout.setVisibility(View.GONE);
			vicAlayout.setVisibility(View.VISIBLE);
			vicAlayout.setLayoutParams(lt);
			vicMlayout.setPadding(inner, inner, inner, inner);
			ScreenDimens.setRoundedBackground(vicMlayout,
					ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius,
					ScreenDimens.defaultCornerRadius, 0.0F, 0.0F, ScreenDimens.colorGreyBorder,
					1);

			viceMainTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
			viceMainTv.setTextColor(ScreenDimens.colorBlueMid);
			viceZksyllTv.setPadding(inner, inner, inner, inner);
			viceZksyllNumTv.setPadding(inner, inner, inner, inner);
			viceNysyllTv.setPadding(inner, inner, inner, inner);
			viceNysyllNumTv.setPadding(inner, inner, inner, inner);

			viceZksyllTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
			viceZksyllNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
			viceNysyllTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
			viceNysyllNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
			viceZksyllNumTv.setTextColor(ScreenDimens.colorBlueMid);
			viceNysyllNumTv.setTextColor(ScreenDimens.colorBlueMid);

			// 退出套餐
			quitTv.setText("\u9000\u51fa\u5957\u9910");
			quitTv.setTextColor(Color.WHITE);
		}

	}

	/** 显示加载失败对话框 */
	final void showErrorDialog(int errorId, String erroCon) {
		// Unlike showRefundError, a non-10001 error without an unresolved host shows the common
		// message rather than the raw text.
		String netError = getResources().getString(
				R.string.client_msg_nonet);
		String comError = getResources().getString(R.string.client_msg_common);
		if (errorId == 10001) {
			DialogUtil.showDialog(NewAndFamilyEndActivity.this, "\u63d0\u793a", erroCon, "\u786e\u5b9a",
					null, "", null);
		} else {
			if (erroCon.indexOf("Unable to resolve host") != -1) {
				DialogUtil.showDialog(NewAndFamilyEndActivity.this, "\u63d0\u793a",
						netError, "\u786e\u5b9a", null, "", null);
			} else {
				DialogUtil.showDialog(NewAndFamilyEndActivity.this, "\u63d0\u793a",
						comError, "\u786e\u5b9a", null, "", null);
			}
		}
		// dismissRequestDialog starts the FirstFamilyFusionService status query, so every error
		// dialog is followed by a fresh status request.
		dismissRequestDialog();
	}

	/**
	 * 设置主卡界面Panel
	 */
	private void addFamilyPanel() {
		// 设置标题栏
		setTitle("\u548c\u5bb6\u5ead", false);
		// Inflated with a null parent, so the full-size params must be set by hand before adding
		// it.
		mcardView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.andfamily_mcardlayout, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mcardView.setLayoutParams(lp);
		// 添加主卡布局
		pageRootLayout.addView(mcardView);
	}

	/*
	 * 关联介绍页控件并初始化WebView
	 */
	private void initWebView() {
		// Intro widgets are found through the activity window, so pageRootLayout must be attached
		// by addContentView first.
		atvLayout = (LinearLayout) findViewById(R.id.atvlayout);
		advTv = (TextView) findViewById(R.id.advtv);
		infoLayout = (LinearLayout) findViewById(R.id.infolayout);
		nowQueryTv = (TextView) findViewById(R.id.nowquery);
		tkh4gTv = (TextView) findViewById(R.id.tkh4g);
		webView = (WebView) pageRootLayout.findViewById(R.id.webview);
		// Resumes the view and the shared WebView timers before any page loads.
		webView.onResume();// 恢复 WebView
		webView.resumeTimers();// 用于恢复计时器
		// Adds the top progress bar and installs the chrome client that drives it.
		initProgressBar(webView);
		WebSettings webSetting = webView.getSettings();
		webSetting.setUseWideViewPort(false);
		webSetting.setLoadWithOverviewMode(false);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);
		webView.setWebViewClient(webClient);
		setVisible(false);
		// The emptiness test is on this local literal, which is never empty, so finish() is not
		// reached and the page loaded is detailUrl; an empty detailUrl is met in onCreate with a
		// dialog instead.
		String url = "http://www.sina.com.cn";
		if (url == null || url.length() == 0) {
			finish();
		} else {
			webView.loadUrl(detailUrl);
		}
	}

	/*
	 * 初始化介绍界面
	 */
	private void initIntroView() {
		// 初始化webview
		initWebView();
		// Half the outer spacing, e.g. 20 px outer gives 10 px used for padding and margins around
		// the intro blocks.
		int half = ScreenDimens.spacingOuter / 2;
		int inner = ScreenDimens.spacingInner;
		int outer = ScreenDimens.spacingOuter;
		infoLayout.setPadding(half, half, half, half);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(half, half, half, half);
		atvLayout.setLayoutParams(lp);
		ScreenDimens.setRoundedBackground(atvLayout, Color.WHITE,
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, ScreenDimens.colorGreyBorder, 1);
		advTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
		String advtext = "";
		// Without a base package the text drops its bottom padding because the 110 by 30 dp order
		// button sits right-aligned below it; with one, the text keeps full padding and no button
		// is shown.
		if (subscribeStatus == 0) {
			advTv.setPadding(outer, outer, outer, 0);
			advtext = getResources()
					.getString(R.string.client_msg_hejt_no188_text);
			tkh4gTv.setVisibility(View.VISIBLE);
			tkh4gTv.setPadding(0, 0, 0, half);
			LinearLayout.LayoutParams tw = new LinearLayout.LayoutParams(
					ScreenDimens.toDp(110.0F), ScreenDimens.toDp(30.0F));
			tw.setMargins(0, 0, inner, outer);
			tw.gravity = Gravity.RIGHT;
			tkh4gTv.setLayoutParams(tw);
			tkh4gTv.setOnClickListener(this);
		} else {
			advTv.setPadding(outer, outer, outer, outer);
			advtext = getResources()
					.getString(R.string.client_msg_hejt_yes188_text);
		}
		advTv.setText(advtext);
		// The query link is wired in both cases; onClick then branches on subscribeStatus.
		nowQueryTv.setOnClickListener(this);
	}

	/**
	 * 关联各个布局和控件
	 */
	private void findMainCardViews() {

		// Lookups go through the activity window, so the panel from addFamilyPanel must already be
		// added to the content view.
		mcardLayout = (LinearLayout) findViewById(R.id.mcard_layout);
		mcardTitleLayout = (RelativeLayout) findViewById(R.id.mcard_titlelayout);
		titleTv = (TextView) findViewById(R.id.mcard_titletv);
		infoTv = (TextView) findViewById(R.id.mcard_infotv);

		mcardAlayout = (LinearLayout) findViewById(R.id.mcard_alayout);
		vicAlayout = (LinearLayout) findViewById(R.id.vic_alayout);

		mcardMlayout = (LinearLayout) findViewById(R.id.mcard_mlayout);
		mainTv = (TextView) findViewById(R.id.mcard_maintv);
		zksyllTv = (TextView) findViewById(R.id.mcard_zksylltv);
		zksyllNumTv = (TextView) findViewById(R.id.mcard_zksyllnum);

		fksyllLayout = (LinearLayout) findViewById(R.id.mcard_fksylllayout);
		zksyllLayout = (LinearLayout) findViewById(R.id.mcard_zksylllayout);
		tipTv = (TextView) findViewById(R.id.mcard_tishitv);
		quitLayout = (LinearLayout) findViewById(R.id.mcard_quit);

		addViceTv = (TextView) findViewById(R.id.addvicetv);
		quitTv = (TextView) findViewById(R.id.quittv);

		// 推荐套餐
		recommendLayout = (LinearLayout) findViewById(R.id.rl_andfamily_pacakage_recommend);
		// The recommendation block starts hidden; showSubCards shows it only when familyDetail
		// carries a detail entry.
		recommendLayout.setVisibility(View.GONE);
		recommendImage = (ImageView) findViewById(R.id.iv_andfamily_pacakage_recommend);
		titleBarLayout = (LinearLayout) findViewById(R.id.ll_title);
		promoTitleTv = (TextView) findViewById(R.id.tv_title);
		promoNameTv = (TextView) findViewById(R.id.tv_name);
		promoSubtitleTv = (TextView) findViewById(R.id.tv_subtitle);
		orderBtn = (Button) findViewById(R.id.bt_order);

	}

	/**
	 * Only called for status 2, so the secondary-card fields are usable only there.
	 */
	private void findViceCardViews() {
		vicMlayout = (LinearLayout) findViewById(R.id.vic_mlayout);
		viceMainTv = (TextView) findViewById(R.id.vic_maintv);

		viceZksyllTv = (TextView) findViewById(R.id.vic_zksylltv);
		viceZksyllNumTv = (TextView) findViewById(R.id.vic_zksyllnum);
		viceNysyllTv = (TextView) findViewById(R.id.vic_nysylltv);
		viceNysyllNumTv = (TextView) findViewById(R.id.vic_nysyllnum);
	}

	/**
	 * 显示流量详情
	 */
	final void showSubCardList() {
		// Reads the shared AppState.familyDetail, so the query that fills it must have finished
		// first.
		mainTv.setText("\u4e3b\u5361:" + AppState.familyDetail.title);
		zksyllNumTv.setText(" " + AppState.familyDetail.summary);

		// A fresh list is built on every call, and the old one is dropped when fksyllLayout is
		// cleared at the end.
		subCardList = new ExpandableHeaderLayout(this);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, ScreenDimens.spacingOuter, 0, ScreenDimens.spacingOuter);
		subCardList.setLayoutParams(lp);
		subCardList.setTitle("\u526f\u5361\u4f7f\u7528\u6d41\u91cf: " + AppState.familyDetail.subtitle);

		// The count shown last, against the list just queried.
		cardCountBefore = cardCountAfter;
		cardCountAfter = AppState.familyDetail.items.size();
		FileLogger.info(
				"NewAndFamilyEndActivity",
				"\u6dfb\u52a0\u5220\u9664\u524d  \u526f\u5361size==" + cardCountBefore + "  \u6dfb\u52a0\u5220\u9664\u540e  size=="
						+ cardCountAfter);
		// 解决状态问题,如果请求之后一次就返回了没加载完成的信息，去重新加载一遍
		if (pendingAction == 0) {// 默认是0,如果是0直接显示
			// With the default 0, as on first load, rows are drawn at once; once set to 1 or 2,
			// pendingAction keeps that value and later queries also go through the count
			// comparison.
			showSubCards(cardCountAfter);
		} else if (pendingAction == 1) {
			// With pendingAction 1 the list is shown only when the count dropped; otherwise it is
			// queried once more after a delay.
			if (cardCountBefore - cardCountAfter > 0) {// 显示副卡数量
				// Example: 3 cards before a delete and 2 now gives 1, so 2 rows are drawn; going
				// from 1 card to 0 draws the empty placeholder.
				showSubCards(cardCountAfter);
			} else {
				// If the re-query still shows no change, refreshed is 1 and no rows are added,
				// leaving only the list header.
				if (refreshed != 1) {
					// The re-query is posted on refreshHandler five seconds later, so the calling
					// thread is not blocked. The refreshed flag limits the wait and the re-query
					// to once per add or delete round.
					refreshHandler.postDelayed(new Runnable() {
						public void run() {
							// Runs on refreshHandler; the reply returns to this method through
							// queryCallback.
							queryFamilyInfo();
						}
					}, 5000);// 5秒后刷新
					refreshed = 1;
				}

			}
		} else if (pendingAction == 2) {
			// With pendingAction 2 the list is shown only when the count grew.
			if (cardCountAfter - cardCountBefore > 0) {
				showSubCards(cardCountAfter); // 显示副卡数量
			} else {
				if (refreshed != 1) {
					refreshed = 1;
					refreshHandler.postDelayed(new Runnable() {
						public void run() {
							queryFamilyInfo(); // 刷新
						}
					}, 5000);// 5秒后刷新
				}

			}
		}
		// Clearing first keeps exactly one list in the panel across repeated queries.
		fksyllLayout.removeAllViews(); // 清除所有的布局对象
		fksyllLayout.addView(subCardList);
	}

	/**
	 * 主卡信息页面
	 */
	final void showMainCardInfo() {
		// Uses the secondary-card views, so it is valid only after findViceCardViews has run on
		// the status 2 path.
		viceMainTv.setText("\u6211\u7684\u4e3b\u5361:" + AppState.familyDetail.title);
		viceZksyllNumTv.setText(AppState.familyDetail.summary);
		viceNysyllNumTv.setText(AppState.familyDetail.subtitle);
		// The stored number is what operationType 4 sends in the exit request; it stays empty if
		// this method has not run.
		mainCardNumber = AppState.familyDetail.title;
	}

	/**
	 * 显示可选的套餐
	 */
	final void showSetMealOptions() {
		ExpandableHeaderLayout setMeal = new ExpandableHeaderLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(ScreenDimens.spacingOuter / 2, ScreenDimens.spacingOuter / 2,
				ScreenDimens.spacingOuter / 2, 0);
		setMeal.setLayoutParams(lp);
		setMeal.setTitle("\u5efa\u8bae\u60a8\u5148\u5f00\u901a\u4ee5\u4e0b\u4e00\u79cd\u5957\u9910\u518d\u8ba2\u8d2d\u548c\u5bb6\u5ead\u4e1a\u52a1");

		// The raw items list is cast to OnlineItem, so each entry must be of that type or the loop
		// throws ClassCastException.
		for (OnlineServiceResult.OnlineItem link : (java.util.List<OnlineServiceResult.OnlineItem>) onlineResult.items) {
			TextView titleView = new TextView(this);
			titleView.setText(link.label);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);

			ImageView arrowImage = new ImageView(this);
			arrowImage.setBackgroundResource(R.drawable.setup_arrow);
			// The arrow is two thirds as wide as the text size and as tall, e.g. 30 px text gives
			// a 20 by 30 px arrow.
			RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams(
					Dimens.textSizeNormal * 2 / 3,
					Dimens.textSizeNormal);
			arrowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowImage.setLayoutParams(arrowLayout);

			RelativeLayout itemLayout = new RelativeLayout(this);
			itemLayout.addView(titleView);
			itemLayout.addView(arrowImage);
			itemLayout.setPadding(ScreenDimens.spacingInner,
					Dimens.textSizeNormal, ScreenDimens.spacingInner,
					Dimens.textSizeNormal);
			// Each row carries its item as a tag and in its click listener.
			itemLayout.setTag(link);
			itemLayout.setOnClickListener(new PackageDetailClickListener(this,
					link));
			setMeal.addContentView(itemLayout);
		}
		FileLogger.debug("andfamily", "dddd isadd=" + loaded);
		// The panel is added only once; later calls build rows that are never attached.
		if (!loaded) {
			infoLayout.addView(setMeal);
		}
		loaded = true;
	}

	/**
	 * 处理操作
	 */
	final void handleOperation() {
		// operationType is set by onClick before the confirmation dialog appears, so it names the
		// action the user confirmed.
		switch (operationType) {
		case 0:// 定购
			DialogUtil.showProgress(this, null, null);
			// Raised before the order request starts.
			BjApplication.requestInProgress = true;
			OpenFamilyFusionService openService = new OpenFamilyFusionService(
					this, cancelCallback);
			openService.load();
			
			// Tracking carries the business code and a fixed action code for this button.
			HashMap<String, String> data5 = new HashMap<String, String>();
			data5.put(WebtrendsTracker.paramSiN, bizCode);
			data5.put(WebtrendsTracker.paramSiX, "24");
			WebtrendsTracker.trackButtonClick(data5);
			break;
		case 1:// 订购基础套餐
			Intent pklist = new Intent();
			pklist.putExtra("pkgType", 1);// 价格套餐
			pklist.setClass(NewAndFamilyEndActivity.this, AndFamilyOnlineActivity.class);
			startActivity(pklist);
			break;
		case 2:// 退订和家庭业务
			DialogUtil.showProgress(this, null, null);

			// Unsubscribing uses openCallback for its reply.
			CancelFamilyFusionService cancelService = new CancelFamilyFusionService(
					this, openCallback);
			cancelService.cancel();
			HashMap<String, String> data6 = new HashMap<String, String>();
			data6.put(WebtrendsTracker.paramSiN, bizCode);
			data6.put(WebtrendsTracker.paramSiX, "28");
			WebtrendsTracker.trackButtonClick(data6);
			break;
		case 3:// 退出当前页面
			// Finishes, then still starts a status query through dismissRequestDialog.
			finish();
			dismissRequestDialog();
			break;
		case 4:// 退出和家庭
			DialogUtil.showProgress(this, null, null);
			// Sends mainCardNumber, which is empty unless showMainCardInfo has run.
			new ExitFamilyFusionService(this, unsubscribeCallback)
					.requestExitFamilyFusion(mainCardNumber);
			HashMap<String, String> data7 = new HashMap<String, String>();
			data7.put(WebtrendsTracker.paramSiN, bizCode);
			data7.put(WebtrendsTracker.paramSiX, "28");
			WebtrendsTracker.trackButtonClick(data7);
			break;
		case 5:// 删除副卡
			DialogUtil.showProgress(this, null, null);
			// queryNumber starts as an empty string and holds whatever number was stored for
			// deletion.
			new DelFamilyRequest(this, changeCallback)
					.requestDelete(queryNumber);
			break;
		case 6:// 刷新副卡信息
			// Marks the next query as a delete round, so showSubCardList expects the card count to
			// drop.
			pendingAction = 1;
			queryFamilyInfo();
			break;
		case 7: // 退出当前页面
			finish();
			this.dismissRequestDialog();
			break;
		default:
			break;
		}
	}

	/** 发起查询请求 */
	final void dismissRequestDialog() {
		// One query task is created lazily and reused, always bound to familyStatus and
		// taskCallback.
		if(requestTask==null){
			requestTask = new FirstFamilyFusionService(this,
					familyStatus, taskCallback);
		}
		requestTask.requestFirstFamilyFusion();
	}

	/** 查询服务 */
	private FirstFamilyFusionService requestTask = null;
	/** The family status that the query after an order or unsubscribe fills. */
	final FirstFamilyFusionEntity familyStatus = new FirstFamilyFusionEntity();
	int requestCount = 0;
	private int flagValue = 0;
	/** 查询服务的回调 */
	HttpService.DataListener taskCallback = new StatusLoadCallback(this);

	/**
	 * 显示副卡列表
	 * 
	 */
	public void showSubCards(int cardCount) {
		// With zero cards a single centred placeholder row is added instead of card rows.
		if (cardCount == 0) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			tv.setText("\u60a8\u8fd8\u672a\u6dfb\u52a0\u526f\u5361\uff01");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(ScreenDimens.spacingInner,
					ScreenDimens.spacingInner, ScreenDimens.spacingInner,
					ScreenDimens.spacingInner);
			subCardList.addContentView(tv);
		} else {
			// 显示副卡列表标识
			for (DetailEntity.Link link : (java.util.List<DetailEntity.Link>) AppState.familyDetail.items) {
				// 标题
				TextView titleView = new TextView(this);
				titleView.setText(link.label);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeNormal);

				// 副标题
				TextView subtitleView = new TextView(this);
				subtitleView.setText("\u5df2\u4f7f\u7528\u4e3b\u5361\u6d41\u91cf: " + link.href);
				subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Dimens.textSizeNormal);
				subtitleView.setPadding(0, 2, 0, 0);

				// 按钮
				TextView btnDeleteView = new TextView(this);
				btnDeleteView.setBackgroundResource(R.drawable.monthon);
				btnDeleteView.setText("\u5220\u9664");
				btnDeleteView.setTextColor(Color.WHITE);
				btnDeleteView.setGravity(Gravity.CENTER);

				// The delete button is a fixed 82 by 32 dp, centred vertically at the right edge.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ScreenDimens.toDp(82.0F),
						ScreenDimens.toDp(32.0F));
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnDeleteView.setLayoutParams(lp);

				LinearLayout titleLayout = new LinearLayout(this);

				titleLayout.setOrientation(LinearLayout.VERTICAL);
				titleLayout.addView(titleView);
				titleLayout.addView(subtitleView);
				// 创建时生成布局
				RelativeLayout itemLayout = new RelativeLayout(this);
				itemLayout.addView(titleLayout);
				itemLayout.addView(btnDeleteView);

				itemLayout.setPadding(ScreenDimens.spacingInner,
						ScreenDimens.spacingInner, ScreenDimens.spacingInner,
						ScreenDimens.spacingInner);
				itemLayout.setTag(link);

				View lineView = new View(this);
				lineView.setBackgroundColor(ScreenDimens.colorGreyBorder);
				lineView.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1));
				subCardList.appendContent(lineView);
				subCardList.appendContent(itemLayout);

				// 删除副卡
				btnDeleteView.setOnClickListener(new DeleteConfirmListener(
						this, link, itemLayout, lineView));
			}
		}

		// 显示套餐推荐
		if (AppState.familyDetail.detail != null) {
			recommendLayout.setVisibility(View.VISIBLE);
			promoTitleTv.setText(AppState.familyDetail.detail.title);
			promoSubtitleTv.setText(AppState.familyDetail.detail.subtitle);
			promoNameTv.setText(AppState.familyDetail.detail.summary);
			orderBtn.setOnClickListener(new DetailClickListener(this));
		} else {
			recommendLayout.setVisibility(View.GONE);
		}
		// 退出套餐
		quitTv.setText("\u9000\u51fa\u5957\u9910");
		quitTv.setTextColor(Color.WHITE);
	}

	@Override
	public void initProgressBar(WebView webView) {
		// A 10 px horizontal bar is inserted at index 0 of contentLayout, above the page content.
		loadingProgress = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		loadingProgress.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 10));
		contentLayout.addView(loadingProgress, 0);

		webView.setWebChromeClient(new ProgressWebChromeClient());
	}

	public class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; a later load that reports less than 100 shows it again.
			if (newProgress == 100) {
				loadingProgress.setVisibility(View.GONE);
			} else {
				if (loadingProgress.getVisibility() == View.GONE)
					loadingProgress.setVisibility(View.VISIBLE);
				loadingProgress.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/** 通知主线程 handler */
	public void getStatusBarHeight() {
		// Posts an empty message with what 0 to handler and returns nothing.
		Message message = handler.obtainMessage(0,
				null);
		message.sendToTarget();// 发送到主线程消息队列

	}

	/** 当前和家庭信息 */
	private DetailEntity detailEntity2;

	/** 查询 和家庭信息 */
	public void queryFamilyInfo() {
		// Every query reuses detailEntity2, which is captured from AppState.familyDetail in
		// onCreate for statuses 1 and 2 and stays null for status 0.
		FamilyFusionService change = new FamilyFusionService(this,
				detailEntity2, queryCallback);
		change.query();

	}

	/**
	 * 刷新返回后主卡界面 信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the add-card button; only result code 1 is handled, and data
		// must then carry extras.
		if (requestCode == 1) {
			if (resultCode == 1) {
				// 获取Bundle中的数据
				Bundle bundle = data.getExtras();
				// The flag becomes pendingAction; 1 and 2 select the comparisons in
				// showSubCardList, and any other non-zero value leaves the new list without rows.
				int flag = bundle.getInt("flag");
				FileLogger.info("flag", "\u6dfb\u52a0\u6210\u529f\u540e\u4f20\u8fc7\u6765\u7684flag==" + flag);
				// 根据返回值进行相关处理
				pendingAction = flag;
				// 重新查询刷新主卡界面
				queryFamilyInfo();
			}
		}
	}

	@Override
	protected void onResume() {
		FileLogger.info("flag", "\u767b\u9646\u6210\u529f\u540e");
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before any id is checked.
		if (!CommonUtils.isRapidClick()) {
			switch (v.getId()) {

			// Reports the product code, then opens the package list with pkgType 1.
			case R.id.tkh4g:

				// 回报参数
				BjApplication
						.sendMessageAlt(ProductCodes.code513211);

				Intent pklist = new Intent();
				pklist.putExtra("pkgType", 1);// 价格套餐
				pklist.setClass(NewAndFamilyEndActivity.this, AndFamilyOnlineActivity.class);

				startActivity(pklist);
				break;
			case R.id.nowquery:
				BjApplication
						.sendMessageAlt(ProductCodes.code513210Alt);
				// A subscribed user gets the order confirmation with operationType 0; an
				// unsubscribed one gets operationType 1, which opens the base package list; other
				// values only report.
				if (subscribeStatus == 1) {
					// WebTrends统计
					HashMap<String, String> data1 = new HashMap<String, String>();
					data1.put(WebtrendsTracker.paramEvent, "LLCX");
					WebtrendsTracker.trackButtonClick(data1);
					HashMap<String, String> data4 = new HashMap<String, String>();
					data4.put(WebtrendsTracker.paramSiN, bizCode);
					data4.put(WebtrendsTracker.paramSiX, "23");
					WebtrendsTracker.trackButtonClick(data4);

					operationType = 0;
					DialogUtil
							.showDialog(
									NewAndFamilyEndActivity.this,
									"\u63d0\u793a",
									getResources()
											.getString(
													R.string.client_msg_yewu_dinggou_text),
									"\u786e\u5b9a", okListener, "\u53d6\u6d88",
									new ReportPenaltyClickListener(
											NewAndFamilyEndActivity.this));
				} else if (subscribeStatus == 0) { // subscribeStatus ==
													// 0用户没有订购基础套餐
					operationType = 1;

					DialogUtil.showDialog(NewAndFamilyEndActivity.this, "\u63d0\u793a",
							getResources().getString(
									R.string.client_msg_hejt_no_text), "\u5f00\u57fa\u7840\u5957\u9910",
							okListener, "\u53d6\u6d88", null);
				}
				break;
			case R.id.mcard_titlelayout:
				// 回报参数
				BjApplication
						.sendMessageAlt(ProductCodes.code513011);
				// 跳转到详细
				Intent is = new Intent();
				// The intro screen gets the same detailUrl this page received.
				is.putExtra("detailurl", detailUrl);
				is.setClass(NewAndFamilyEndActivity.this, AndFamilyIntroActivity.class);
				startActivity(is);
				break;

			case R.id.addvicetv:
				// 回报参数
				BjApplication
						.sendMessageAlt(ProductCodes.code513014);
				// Adding cards is allowed only on the main-card layout; clearing refreshed lets
				// the new round post one re-query.
				if (status == 1) {
					refreshed = 0;
					startActivityForResult(new Intent(this, AndFamilyAddVActivity.class), 1);
				}
				break;

			// Status 1 arms operationType 2 to unsubscribe; status 2 arms operationType 4 to exit
			// the family.
			case R.id.quittv:
				// 退订
				if (status == 1) {
					// 回报参数
					BjApplication
							.sendMessageAlt(ProductCodes.code513015);

					// WebTrends统计
					HashMap<String, String> data1 = new HashMap<String, String>();
					data1.put(WebtrendsTracker.paramSiN, bizCode);
					data1.put(WebtrendsTracker.paramSiX, "27");

					WebtrendsTracker.trackButtonClick(data1);
					operationType = 2;
					DialogUtil
							.showDialog(
									NewAndFamilyEndActivity.this,
									"\u63d0\u793a",
									getResources()
											.getString(
													R.string.client_msg_yewu_tuiding_text),
									"\u786e\u5b9a", okListener, "\u53d6\u6d88",
									new MainCardQuitCancelClickListener(this));

				} else if (status == 2) {

					// 回报参数
					BjApplication
							.sendMessageAlt(ProductCodes.code513114);

					// 确认对话框
					operationType = 4;
					// WebTrends统计
					HashMap<String, String> data2 = new HashMap<String, String>();
					data2.put(WebtrendsTracker.paramSiN, bizCode);
					data2.put(WebtrendsTracker.paramSiX, "27");
					WebtrendsTracker.trackButtonClick(data2);
					DialogUtil
							.showDialog(
									NewAndFamilyEndActivity.this,
									"\u63d0\u793a",
									getResources()
											.getString(
													R.string.client_msg_yewu_tuiding_text),
									"\u786e\u5b9a", okListener, "\u53d6\u6d88",
									new SubCardQuitCancelClickListener(this));
				}
			// The quittv case has no break and falls into this default, which only breaks.
			default:
				break;
			}
		}
	}

	/** 业务编码 */
	String bizCode;

	/** 套餐详情地址 */
	String detailUrl;
	private String subCount;
	private String mainFree;
	private String subFree;
	/** 返回 确认按钮 监听 */
	private OnClickListener confirmListener = new ExitClickListener(this);
	/** 对话框确定按钮监听 */
	final OnClickListener okListener = new ServiceClickListener(this);

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		// Title and right button are set before any layout, so they show for every status.
		super.onCreate(savedInstanceState);
		setTitle("\u548c\u5bb6\u5ead\u5206\u4eab", false);
		setRightVisibility(View.VISIBLE);

		// Without extras, status stays 0 and detailUrl stays null, giving the error dialog and the
		// intro page.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			status = bundle.getInt("status");// 0未开通 1主卡 2副卡
			subscribeStatus = bundle.getInt("subscribe_status");
			bizCode = bundle.getString("bizcode");
			detailUrl = bundle.getString("detailurl");
			subCount = bundle.getString("subcount");
			mainFree = bundle.getString("mainfree");
			subFree = bundle.getString("subfree");
			FileLogger.info("TAG", "status=" + status + " detailurl=="
					+ detailUrl);
		}

		// The dialog does not stop setup; the page for the status is still built below.
		if (detailUrl == null || detailUrl.length() == 0) {
			DialogUtil
					.showDialog(NewAndFamilyEndActivity.this, "\u63d0\u793a",
							getResources()
									.getString(R.string.client_msg_common),
							"\u786e\u5b9a", confirmListener, "", null);
		}
		// The intro layout is attached before initIntroView because its lookups go through the
		// window.
		if (status == 0) {
			pageRootLayout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.andfamily_introlayout, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			pageRootLayout.setLayoutParams(lp);
			addContentView(pageRootLayout);
			initIntroView();

		} else if (status == 1) {
			// Order matters: the panel is added and attached before styleMainCard finds its views,
			// and detailEntity2 is captured before the query that uses it.
			FileLogger.info("family", "\u4e3b\u5361\u754c\u9762");
			pageRootLayout = new LinearLayout(this);
			addFamilyPanel();
			addContentView(pageRootLayout);
			styleMainCard(status);
			detailEntity2 = AppState.familyDetail;
			DialogUtil.showProgress(this, confirmListener,
					null);
			FamilyFusionService change = new FamilyFusionService(this,
					detailEntity2, queryCallback);
			change.query();
		} else if (status == 2) {
			// Same panel setup as status 1, but the first request is SubFamilyFusionRequest with
			// infoCallback; any status other than 0, 1 or 2 shows only the title bar.
			pageRootLayout = new LinearLayout(this);
			addFamilyPanel();
			addContentView(pageRootLayout);
			styleMainCard(status);
			detailEntity2 = AppState.familyDetail;
			DialogUtil.showProgress(this, confirmListener,
					null);
			SubFamilyFusionRequest family = new SubFamilyFusionRequest(this,
					detailEntity2, infoCallback);
			family.send();
		}

	}
}
