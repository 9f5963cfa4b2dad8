/*
 * Shows a visitor area screen: visitor data is requested through VisitorDataRequest, and each
 * GoodNewsEntity in it becomes a short tab title plus a GoodNewsFragment page in a ViewPager.
 * onCreate wires the views and listeners, creates the DataListener callback and starts the first
 * request. onDataLoaded rebuilds the titles, tab widths, tab strip and fragments from the static
 * visitorData. Tab clicks select a page by index, and PageChangeListener moves the underline
 * indicator and scrolls the tab strip to follow the pager. The screen also shows a guide overlay
 * on first use and exits on a second back press.
 */
package com.raldara.ms.ui.mainpage;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.account.request.VisitorDataRequest;
import com.raldara.ms.ui.config.GoodNewsEntity;
import com.raldara.ms.ui.config.VisitorData;
import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.new15.view.UiLoadingAnimation;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitorPrefectureActivity extends FragmentActivity implements
		View.OnClickListener {

	private final String className = this.getClass().getSimpleName();

	/**
	 * Static, so the same data object and latest request are shared by every instance of this
	 * activity and survive it being recreated.
	 */
	static VisitorData visitorData;
	static VisitorDataRequest visitorDataRequest;

	private VisitorPagerAdapter pagerAdapter;	
	PullToRefreshScrollView refreshScrollView;
	public PullToRefreshBase topRefreshView = null;
	public PullToRefreshBase bottomRefreshView = null;

	private HorizontalScrollView tabScrollView;
	private LinearLayout tabContainer;
	LinearLayout allContent;

	Button loginButton;
	private ViewPager pager;


	private ImageView indicator;

	private int screenWidth;
	private int itemWidth;
	private int indicatorOffset;
	private int beginPosition;
	private int currentIndex;
	private boolean isDragging;

	/**
	 * Holds one GoodNewsFragment per entry, in list order, so the page index matches the tab
	 * index.
	 */
	private ArrayList fragments;

	RelativeLayout goodNewsLayout;
	public static boolean isActive = false;

	//访客等待数据下载动画
	public static UiLoadingAnimation loadingAnimation = null;
	private static AccountManager.BillCallback billCallback = null;
	public static RelativeLayout contentLayout = null;
	/**
	 * Page to restore after a reload, set by refreshAt; it is used only if the entry count is
	 * unchanged.
	 */
	private int selectedPosition = 0;

	/**
	 * Entry count from the previous build, compared in populateFragments to decide between keeping
	 * the selected page and resetting to page 0.
	 */
	private int lastGoodNewsCount = 0;

	private String cachedKey = null;
	//查询产品数据
	public List goodNewsList = new ArrayList<GoodNewsEntity>();
	/** fragment的标题 */
	private List titles = new ArrayList<String>();

	Bitmap guideBitmap;
	ImageButton guideButton = null;

	View.OnClickListener guideClickListener = new GuideClickListener(this);

	Handler handler = new VisitorHandler(this);

	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.log("11", "----访客专区  onCreate()----");
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_visitor);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		tabContainer = (LinearLayout) findViewById(R.id.hsv_content);
		allContent = (LinearLayout) findViewById(R.id.all_content);
		indicator = (ImageView) findViewById(R.id.img1);//滚动的横线

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new PageChangeListener());
		FragmentManager fragmentManager = getSupportFragmentManager();

		pagerAdapter = new VisitorPagerAdapter(this, fragmentManager);

		pager.setAdapter(pagerAdapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldara.ms.ui.SplashChoose22Activity");

		loginButton = (Button) this.findViewById(R.id.btn_login_visitor);
		loginButton.setOnClickListener(new LoginClickListener(
				VisitorPrefectureActivity.this));

		int firstuse = PrefUtil.getInt(VisitorPrefectureActivity.this,
				"visitorfirstuse");

		AppLog.log("info  visitor", "visitorfirstuse==" + firstuse);

		// The guide overlay is shown unless the stored flag is already 1. The flag is written
		// right after regardless of the outcome, so the guide appears only on the first launch.
		if (firstuse != 1) {
			guideButton = (ImageButton) this
					.findViewById(R.id.visitorguidbtn);
			guideBitmap = BitmapLoader.load(VisitorPrefectureActivity.this,
					R.drawable.guidvisitor);
			guideButton.setBackgroundDrawable(new BitmapDrawable(guideBitmap));
			guideButton.setVisibility(View.VISIBLE);
			guideButton.setEnabled(true);

			guideButton
					.setOnClickListener(this.guideClickListener);
		}

		PrefUtil.putInt(VisitorPrefectureActivity.this,
				"visitorfirstuse", 1);


		goodNewsLayout = (RelativeLayout) findViewById(R.id.rel_goodNews);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.getRefreshableView().setFillViewport(true);
		refreshScrollView.setOnRefreshListener(new VisitorRefreshListener(this));
		loadingAnimation = (UiLoadingAnimation) findViewById(R.id.image_error);
		loadingAnimation.setOnClickListener(new VisitorRetryClickListener(this));
		// Created before requestVisitorData, which hands this callback to the new request.
		billCallback = new DataListener(this);

		// Page content stays hidden and the retry view is hidden too while the first request runs.
		refreshScrollView.setVisibility(View.VISIBLE);
		allContent.setVisibility(View.GONE);
		loadingAnimation.setVisibility(View.GONE);
		isActive = true;
		requestVisitorData();
	}

	public void requestVisitorData() {

		// The static data object is created once and then reused. Only its active flag is
		// refreshed before each new request.
		if (visitorData == null) {
			visitorData = new VisitorData();
		}
		visitorData.active = isActive;
		visitorDataRequest = new VisitorDataRequest(VisitorPrefectureActivity.this,
				visitorData, billCallback);
		AppLog.log("11", "  进入访客专区"
				+ "    获取数据---");
		visitorDataRequest.request();
		// The retry view is hidden as soon as a request is sent, so a retry click cannot be
		// repeated while the request is running.
		loadingAnimation.hideView();

	}

	/**
	 * 处理一下数据
	 */
	final void onDataLoaded() {
		AppLog.log("0", "getResponseData()---");

		// Copies the shared entries into the local list. If there are none, titles is left empty
		// and the old tabs and pages stay as they were.
		goodNewsList.clear();
		// 生成要用的静态数据列表
		goodNewsList.addAll(visitorData.goodNewsList);

		AppLog.log("11", "goodNewsActivity data ---" + goodNewsList);
		titles.clear();
		if (goodNewsList.size() > 0) {
			for (int i = 0; i < goodNewsList.size(); i++) {
				String tempStr = ((GoodNewsEntity) goodNewsList.get(i)).title;
				// Titles longer than four characters are cut to their first four; shorter ones are
				// kept whole.
				if (tempStr.length() > 3) {
					tempStr = tempStr.substring(0, 4);
				}

				titles.add(tempStr);
			}

			// At most five tabs share the screen width. With 1080 px and 7 titles, each tab is
			// (int)(216.0 + 0.5) = 216 px and the strip scrolls. With 3 titles, the integer
			// division gives 360, and adding 0.5 before the cast leaves 360.
			if (titles.size() > 5) {
				itemWidth = (int) (screenWidth / 5.0 + 0.5);
			} else {
				itemWidth = (int) (screenWidth / titles.size() + 0.5f);
			}

			indicator.getLayoutParams().width = itemWidth;
			buildTabs();
			populateFragments();
		}
	}

	private void populateFragments() {
		AppLog.log("000", "pager  ==" + goodNewsList.size());
		fragments = new ArrayList<Fragment>();

		for (int i = 0; i < goodNewsList.size(); i++) {
			AppLog.log("111",
					"显示viewpager  goodNewsData.size----" + goodNewsList.size());
			Bundle bundle = new Bundle();

			Serializable data = (Serializable) goodNewsList.get(i);
			bundle.putSerializable("GoodNewsEntity", data);

			bundle.putInt("page", i);
			AppLog.log("111", "显示viewpager  GoodNewsEntity  type=="
					+ ((GoodNewsEntity) goodNewsList.get(i)).type);

			GoodNewsFragment fragment = new GoodNewsFragment();
			fragment.visitorActivity = this;

			fragment.setArguments(bundle);

			fragments.add(fragment);
		}

		pagerAdapter.setFragments(fragments);
		pagerAdapter.notifyDataSetChanged();

		// With an unchanged count, such as a refresh from refreshAt, the stored page is
		// reselected. Otherwise the pager goes to page 0 and the indicator is snapped from its
		// current offset back to x = 0.
		if (lastGoodNewsCount == goodNewsList.size()) {
			pager.setCurrentItem(selectedPosition);

		} else {

			pager.setCurrentItem(0);
			// 将滑块移动至第0个
			Animation layAnim = new TranslateAnimation(indicatorOffset, 0, 0, 0);
			// A zero-duration animation with fill-after leaves the indicator at the animation's
			// end position, which is how it is moved without changing its layout.
			layAnim.setFillAfter(true);
			layAnim.setDuration(0);
			indicator.startAnimation(layAnim);
		}

		lastGoodNewsCount = goodNewsList.size();

	}

	private void buildTabs() {
		// Old tabs are removed first so that repeated loads do not add duplicates.
		tabContainer.removeAllViews();

		for (int i = 0; i < titles.size(); i++) {

			final RelativeLayout textContainer = new RelativeLayout(this);

			TextView text = new TextView(this);
			text.setText((CharSequence) titles.get(i));
			RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(

			RelativeLayout.LayoutParams.WRAP_CONTENT,

			RelativeLayout.LayoutParams.WRAP_CONTENT);

			paramsTextView.addRule(RelativeLayout.CENTER_IN_PARENT);

			textContainer.addView(text, paramsTextView);
			// Uses the same five-tab width rule as onDataLoaded, with a fixed height of 73 px.
			if (titles.size() > 5) {
				tabContainer.addView(textContainer,
						(int) (screenWidth / 5 + 0.5), 73);
			} else {
				tabContainer.addView(textContainer,
						(int) (screenWidth / titles.size() + 0.5), 73);
			}
			textContainer.setOnClickListener(this);
			// The tag is the tab index that onClick reads back as the page to select.
			textContainer.setTag(i);
		}
	}

	int getCurrentPage() {
		return pager.getCurrentItem();
	}

	/**
	 * Records which page to come back to, then reloads. populateFragments restores that page only
	 * if the reload returns the same number of entries.
	 */
	public void refreshAt(int pos) {

		selectedPosition = pos;
		AppLog.log("111", "访客专区界面刷新     pos==" + selectedPosition);
		requestVisitorData();
	}

	@Override
	public void onBackPressed() {
		// A first press, or one more than 2000 ms after the last, only shows a toast and records
		// the time. A second press within that window also finishes
		// BjApplication.previousActivity, clears it and ignores any exception, then finishes this
		// activity.
		if(System.currentTimeMillis() - lastBackPressTime > 2000){
			Toast.makeText(getApplicationContext(),
					"再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}else{
			if(null != BjApplication.previousActivity){
                try{
                    BjApplication.previousActivity.finish();BjApplication.previousActivity =null;}catch(Exception e){}}
			finish();
		}
	}

	/**
	 * 表头部分的点击监听就是切换fragment的操作，ViewPager即为fragment切换的容器
	 */
	@Override
	public void onClick(View v) {

		// The tag is always the Integer index set in buildTabs.
		int position = (Integer) v.getTag();

		pager.setCurrentItem(position);

	}

	/**
	 * 内部类，fragment改变监听
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			AppLog.log("visitor", "onPageScrollStateChanged");
			// State 1 is ViewPager dragging and state 2 is settling. Offset tracking in
			// onPageScrolled runs only while isDragging is false, which is from the start of a
			// drag until settling begins.
			if (state == 1) {
				isDragging = false;
			} else if (state == 2) {
				isDragging = true;
				beginPosition = currentIndex * itemWidth;
				if (pager.getCurrentItem() == currentIndex) {
					Animation animation = new TranslateAnimation(
							indicatorOffset, currentIndex * itemWidth, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					tabScrollView.invalidate();
					indicatorOffset = currentIndex * itemWidth;
				}
			}
		}

		/**
		 * 这里就是fragment左右滑动时，指示器需要移动的距离 等于 当前pos乘以单张宽度
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			AppLog.log("visitor", "onPageScrolled");
			// With itemWidth 216, currentIndex 1, position 1 and offset 0.5 (moving right), the
			// result is 216 + 108 = 324. With currentIndex 2, position 1 and offset 0.25 (moving
			// left), it is 432 − (int)(216 × 0.75) = 432 − 162 = 270.
			if (!isDragging) {
				if (currentIndex == position) {
					indicatorOffset = itemWidth * currentIndex
							+ (int) (itemWidth * positionOffset);
				}
				if (currentIndex == position + 1) {
					indicatorOffset = itemWidth * currentIndex
							- (int) (itemWidth * (1 - positionOffset));
				}
				Animation animation = new TranslateAnimation(beginPosition,
						indicatorOffset, 0, 0);

				animation.setFillAfter(true);
				animation.setDuration(0);
				tabScrollView.invalidate();
				beginPosition = indicatorOffset;
			}
		}

		@Override
		public void onPageSelected(int position) {
			AppLog.log("ll", "onPage   Selected()--position--" + position);
			// The indicator jumps straight from its tracked offset to the selected tab's left
			// edge, position × itemWidth.
			Animation animation = new TranslateAnimation(indicatorOffset,
					position * itemWidth, 0, 0);
			// 将滑块移动至第position个
			beginPosition = position * itemWidth;
			AppLog.log("ll", "beginPosition==" + beginPosition);
			currentIndex = position;
			AppLog.log("ll", "currentFragmentIndex==" + currentIndex
					+ "  pageCurrentItem==" + pager.getCurrentItem());
			if (animation != null) {

				animation.setFillAfter(true);
				animation.setDuration(0);
				indicator.startAnimation(animation);
				// Scrolls the tab strip so the tab to the left of the selected one is at the left
				// edge, keeping the selected tab and its neighbour in view.
				tabScrollView.smoothScrollTo((currentIndex - 1) * itemWidth, 0);
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only logs the change; nothing else depends on window focus here.
		super.onWindowFocusChanged(hasFocus);

		AppLog.log("11", "-visitor--onWindowFocusChanged  hasFocus==" + hasFocus);

		if (hasFocus) {

			AppLog.log("11", "-visitor---显示popupWindow");
		}
	}

}
