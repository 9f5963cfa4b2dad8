/*
 * Shows the sub-services of the menu section stored in AppState.ShareState, which is created empty
 * if absent so bizInfo is never null. onCreate reads the intent extras and places the content
 * layouts inside a pull-to-refresh scroll view. With IntoType 1 it forwards to
 * PackOrBusListActivity and finishes; otherwise it starts a ServiceListRequest. Load results
 * arrive through loadDataFinish and loadDataError, which post message 0 or 1 to uiHandler.
 * getStatusBarHeight rebuilds the list from bizInfo.entries, and onRefresh reissues the request;
 * whenever a request cannot be started, a retry dialog is shown.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.UiStyle;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.new5.SectionEntity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.PackageListService;
import com.raldara.ms.ui.request.ServiceListRequest;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Iterator;

/**
 * Screen listing the sub-services of the menu section held in AppState.ShareState, grouped into
 * expandable headers and refreshable by pull-down.
 */
public class MyBizAllSubActivity extends BjBaseActivity implements HttpService.DataListener, PullToRefreshBase.OnRefreshListener {
	/** Count of the service last opened from the list. */
	int count;
	/**
	 * 网络请求
	 */
	private FirstFamilyFusionService requestTask = null;
	/**
	 * While true, loadDataError and loadDataFinish post nothing to uiHandler; onCreate resets it
	 * to false.
	 */
	boolean finished = false;
	/** 页面数据 */
	private int intoType = 0;
	/**
	 * url defaults to "" and onCreate keeps it non-null even when the "url" extra is missing, so
	 * it can be passed on without null checks.
	 */
	private String url = "", title;
	private MenuTree.MenuSection bizInfo;
	private SectionEntity bizItem = null;
	/** Pull ScrollView */
	PullToRefreshScrollView scrollView;
	/** 内容布局 */
	private LinearLayout pageRootLayout, pageContentLayout, packageLayout;
	int titleWidth;
	/** 灰色 */
	private int grayColor;
	/**
	 * One field shared by every row: getStatusBarHeight overwrites it for each ordered product, so
	 * afterwards it holds only the last badge created.
	 */
	private ImageView orderedIcon;
	/**
	 * 重试
	 */
	private View.OnClickListener retryListener = new CloseClickListener(this);

	/**
	 * 数据加载状态回调
	 */
	private Handler uiHandler = new PackageListHandler(this);
	private final HttpService.DataListener dataListener = new DataLoadCallback(this);
	Handler refreshHandler = new RefreshEndHandler(this);
	boolean refreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// IntoType 1 sends the user straight to PackOrBusListActivity; any other value, including
		// the default 0, loads the sub-service list here.
		this.intoType = this.getIntent().getIntExtra("IntoType", 0);
		this.url = this.getIntent().getStringExtra("url");
		this.title = this.getIntent().getStringExtra("title");
		if (this.url == null) {
			this.url = "";
		}
		this.finished = false;
		if (AppState.ShareState == null) {
			AppState.ShareState = new MenuTree.MenuSection();
		}
		this.bizInfo = AppState.ShareState;
		boolean result = false;
		this.grayColor = this.getResources().getColor(R.color.setup_text_gray);
		if (TextUtils.isEmpty(bizInfo.title)) {
			this.setTitle("示例通信客户端", false);
		}
		FileLogger.info("MyBizAllSubActivity", "title=" + bizInfo.title);
		this.setTitle(bizInfo.title, false);
		View view = LayoutInflater.from(this).inflate(R.layout.mybizallsubview, null);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_scrollview);
		// Content goes into the inner ScrollView, which accepts a single direct child, so
		// everything is nested under pageRootLayout.
		ScrollView scroll = (ScrollView) scrollView.getRefreshableView();
		scroll.setBackgroundColor(UiStyle.listBgColor);
		scroll.setVerticalScrollBarEnabled(false);
		pageRootLayout = new LinearLayout(this);
		pageRootLayout.setOrientation(LinearLayout.VERTICAL);
		pageContentLayout = new LinearLayout(this);
		pageContentLayout.setOrientation(LinearLayout.VERTICAL);
		pageContentLayout.setPadding(UiStyle.margin, 0, UiStyle.margin, UiStyle.margin);
		pageRootLayout.addView(pageContentLayout);
		// bizInfo cannot be null here; both branches add pageRootLayout, and only the "和4G套餐" section
		// also gets the horizontal packageLayout row.
		if (bizInfo != null && bizInfo.title != null && !bizInfo.title.equals("")) {
			if (bizInfo.title.equals("和4G套餐")) {
				packageLayout = new LinearLayout(this);
				packageLayout.setOrientation(LinearLayout.HORIZONTAL);
				packageLayout.setGravity(Gravity.CENTER_VERTICAL);
				pageRootLayout.addView(packageLayout);
			}
			scroll.addView(pageRootLayout);
		} else {
			scroll.addView(pageRootLayout);
		}
		// The same title and url extras are forwarded, and finish() removes this screen from the
		// back stack.
		if (intoType == 1) {
			Intent intent = new Intent(this, PackOrBusListActivity.class);
			intent.putExtra("title", this.title);
			intent.putExtra("url", this.url);
			startActivity(intent);
			finish();
		} else {
			// loadIfNeeded returns false when no request was started, and that false value opens
			// the retry dialog below.
			result = new ServiceListRequest(this, bizInfo, this).loadIfNeeded();
		}
		if (!result) {
			DialogUtil.showDialog(this, retryListener, null);
		}
		this.addContentView(view);
		// The refresh listener is registered after the view is attached, so a pull calls onRefresh
		// on this activity.
		scrollView.setOnRefreshListener(this);
	}

	/**
	 * 构建子业务列表
	 */
	final void getStatusBarHeight() {
		// Clearing first lets a rebuild after a refresh replace the old rows instead of appending
		// duplicates.
		pageContentLayout.removeAllViews();
		// A non-empty bizInfo.id is shown as a plain text heading above the groups.
		if (!TextUtils.isEmpty(bizInfo.id)) {
			TextView title = new TextView(this);
			title.setPadding(UiStyle.padding, UiStyle.padding, UiStyle.padding, UiStyle.padding);
			title.setText(bizInfo.id);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStyle.textSize);
			title.setTextColor(UiStyle.textColor);
			pageContentLayout.addView(title);
		}
		ServiceItem product;
		TextView title;
		for (MenuTree.MenuEntry menuEntry : (java.util.List<MenuTree.MenuEntry>) bizInfo.entries) {
			// One collapsible group is built per menu entry, titled with its key, with one
			// clickable row per product.
			ExpandableHeaderLayout expandableLayout = new ExpandableHeaderLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, UiStyle.margin, 0, UiStyle.margin);
			expandableLayout.setLayoutParams(params);

			expandableLayout.setTitle(menuEntry.key);
			for (Iterator<ServiceItem> iterator = menuEntry.products.iterator(); iterator.hasNext(); ) {
				product = iterator.next();
				ImageView hotImgView = null;
				ImageView newImgView = null;
				title = new TextView(this);
				title.setText(product.name);
				// Fixed ids are used: title 100, hot icon 200, new icon 300. Reusing them in every
				// row works because each row is a separate RelativeLayout, and its RIGHT_OF rules
				// resolve only among its own children.
				title.setId(100);

				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiStyle.textSize);
				title.getViewTreeObserver().addOnPreDrawListener(new TitleEllipsizeListener(this, title));
				// The icon height is textSize - 4 px; for example, a textSize of 30 gives 26 px,
				// so the icon stays slightly shorter than the text.
				if (product.isHot == 1) {
					hotImgView = new ImageView(this);
					hotImgView.setBackgroundResource(R.drawable.icon_hot);
					hotImgView.setId(200);
					RelativeLayout.LayoutParams tparams1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							UiStyle.textSize - 4);
					tparams1.addRule(RelativeLayout.CENTER_VERTICAL);
					tparams1.addRule(RelativeLayout.RIGHT_OF, 100);
					tparams1.leftMargin = 5;
					hotImgView.setLayoutParams(tparams1);
				}
				if (product.isNew == 1) {
					newImgView = new ImageView(this);
					newImgView.setId(300);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							UiStyle.textSize - 4);
					params2.addRule(RelativeLayout.CENTER_VERTICAL);
					// Icons chain left to right. With both flags set, the order is title(100),
					// hot(200), new(300); with only new set, the new icon sits directly after the
					// title.
					if (product.isHot == 1) {
						params2.addRule(RelativeLayout.RIGHT_OF, 200);
					} else {
						params2.addRule(RelativeLayout.RIGHT_OF, 100);
					}
					params2.leftMargin = 5;
					newImgView.setLayoutParams(params2);
					newImgView.setBackgroundResource(R.drawable.icon_new);
				}
				if (product.tags != null && product.tags.length() >= 2) {
					// Tags that begin with "new","hot", when both icons exist, swap the chain to
					// title(100), new(300), hot(200) by rewriting the RIGHT_OF rules in place.
					if (hotImgView != null && newImgView != null && product.tags.opt(0).equals("new") && product.tags.opt(1).equals("hot")) {
						((RelativeLayout.LayoutParams) hotImgView.getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF] = 300;
						((RelativeLayout.LayoutParams) newImgView.getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF] = 100;
					}
				}
				FileLogger.info("isorder", "isorder==" + product.isOrder);
				if (product.isOrder == 1) {
					orderedIcon = new ImageView(this);
					orderedIcon.setImageResource(R.drawable.yidinggou);
					RelativeLayout.LayoutParams orderParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					orderParams.addRule(RelativeLayout.CENTER_VERTICAL);
					orderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// The badge aligns right with an 80 px margin so it sits left of the arrow,
					// which is also aligned to the parent's right edge.
					orderParams.rightMargin = 80;
					orderedIcon.setLayoutParams(orderParams);
				}

				ImageView arrow = new ImageView(this);
				arrow.setBackgroundResource(R.drawable.arrow);
				// The arrow is a fixed 26 dip square, vertically centred at the row's right edge.
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						UiStyle.dip(26),
						UiStyle.dip(26));
				params3.addRule(RelativeLayout.CENTER_VERTICAL);
				params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				arrow.setLayoutParams(params3);

				RelativeLayout linearLayout = new RelativeLayout(this);

				linearLayout.addView(title);
				// Each icon is added under the same flag that created it, so a null view is never
				// added.
				if (product.isHot == 1) {
					linearLayout.addView(hotImgView);
				}
				if (product.isNew == 1) {
					linearLayout.addView(newImgView);
				}
				if (product.isOrder == 1) {
					// The ordered badge is only shown to a logged-in user.
					boolean login = BjApplication.isLoggedIn();
					if (login) {
						linearLayout.addView(orderedIcon);
					} else {
						linearLayout.removeView(orderedIcon);
					}
				}
				linearLayout.addView(arrow);
				// The row's vertical padding reuses textSize, so row height scales with the text
				// size.
				linearLayout.setPadding(UiStyle.padding, UiStyle.textSize, UiStyle.padding, UiStyle.textSize);
				// Each row carries its ServiceItem as the tag, and the click listener is given
				// this activity.
				linearLayout.setTag(product);
				linearLayout.setOnClickListener(new BizItemClickListener(this));
				expandableLayout.addContentView(linearLayout);

			}
			pageContentLayout.addView(expandableLayout);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		refreshing = true;
		FileLogger.debug("mybizallsub", "refresh pull");
		// A pull on the "和4G套餐" section reuses its packageLayout; one is added to pageRootLayout
		// only when none exists yet.
		if (bizInfo.title.equals("和4G套餐") && packageLayout == null) {
			packageLayout = new LinearLayout(this);
			packageLayout.setOrientation(LinearLayout.HORIZONTAL);
			packageLayout.setGravity(Gravity.CENTER_VERTICAL);
			pageRootLayout.addView(packageLayout);
		}
		// checked is cleared on every pull before the request is reissued.
		bizInfo.checked = false;
		boolean result = false;
		// A pull with IntoType 1 requests the package list for url; otherwise it reloads the
		// service list, as in onCreate.
		if (intoType == 1) {
			result = new PackageListService(this, bizInfo, this, url).requestPackageList();
		} else {
			result = new ServiceListRequest(this, bizInfo, this).loadIfNeeded();
		}
		if (!result) {
			DialogUtil.showDialog(this, retryListener, null);
		}
	}

	@Override
	public void loadDataError(int errorCode, String message) {
		// Message 1 reports a failure and message 0 a finished load, both handled on uiHandler's
		// thread.
		if (!this.finished) {
			uiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void loadDataFinish() {
		if (!this.finished) {
			uiHandler.sendEmptyMessage(0);
		}
	}

}
