/*
 * Builds a pull-to-refresh service page from two stacked lists, business entries from
 * BjApplication.operateData and menu sections from AppState.menuTree, and drives their loading.
 * loadData starts an AllServiceOneRequest that reports to this fragment and an OperateBusinessTask
 * that reports to loadListener. It sets waitCount to 2 so that statusBarHeight can tell when both
 * requests have ended. Results go to resultHandler as messages 0 and 1. A pull resets the guards
 * and reloads after dropping the cached menu response.
 */
package com.raldara.ms.ui.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.MenuTree.MenuGroup;
import com.raldara.ms.ui.entity.MenuTree.MenuSection;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.request.AllServiceOneRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OperateBusinessTask;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Acts as the DataListener for its own AllServiceOneRequest and as scrollView's OnRefreshListener.
 */
public class ServiceBaseFragment extends BaseFragment implements HttpService.DataListener, PullToRefreshBase.OnRefreshListener {

	String title;
	BjBaseFragmentActivity baseActivity = null;
	/**
	 * Counts the requests still outstanding from the current load; loadData refuses to start while
	 * it is above zero, and statusBarHeight counts it down.
	 */
	int waitCount = 0;
	private OperateBusinessTask dataLoader = null;
	private HttpService.DataListener loadListener = null;
	private String tipText = "";
	private MenuTree comboInfo;
	PullToRefreshScrollView scrollView;
	/**
	 * Stays 0 until the first showLoadingView call after a reset claims it, then becomes 1;
	 * onCreateView and onRefresh reset it.
	 */
	int acquireState = 0;
	/**
	 * Must be set, as onCreateView does, before any PollThread posts to it.
	 */
	private Handler pollHandler = null;
	private LinearLayout comboLayout, packageLayout;
	private LinearLayout pageContentLayout;
	
	/**
	 * Every loadData call sets this to false; while it is true, list building, result posting and
	 * new poll threads are skipped.
	 */
	boolean stopped ;
	/**
	 * If loadCompleted is true or loadPending is false, loadData returns early; onRefresh sets
	 * them to false and true.
	 */
	boolean loadCompleted, loadPending;
	
	private PullToRefreshBase.OnPullRefreshListener refreshListener = new PullRefreshListener(this);
	Handler resultHandler = new LoadHandler(this);

	private View.OnClickListener retryListener = new DismissClickListener(this);
	/**
	 * Is true during a pull load: the loading dialog is skipped, the cache entry is dropped, and
	 * fetchBusiness gets 1 instead of 3.
	 */
	boolean isRefresh = false;


	/**
	 * Rebuilds the section rows from AppState.menuTree, one row plus a 1px divider per section
	 * in every group, replacing the rows already there.
	 */
	final void buildPackageList() {
		if (!stopped) {
			packageLayout.removeAllViews();
			Context context = getActivity();
			this.comboInfo = AppState.menuTree;
			TextView titleText;
			RelativeLayout.LayoutParams titleParams, iconParams;
			RelativeLayout rowLayout;
			ImageView arrowImg;
			LinearLayout.LayoutParams llParams;
			View devidor;
			// The raw lists are cast without a check, so an element of the wrong type fails here
			// with a ClassCastException.
			for (MenuGroup menuGroup : (java.util.List<MenuGroup>) this.comboInfo.groups) {
				for (MenuSection section : (java.util.List<MenuSection>) menuGroup.sections) {
					// row
					titleText = new TextView(context);
					titleText.setText(section.title);
					titleText
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
					titleParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
					titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					titleText.setLayoutParams(titleParams);

					// icon
					arrowImg = new ImageView(context);
					arrowImg.setBackgroundResource(R.drawable.arrow);
					iconParams = new RelativeLayout.LayoutParams(
							ScreenDimens.scaleToScreen(26),
							ScreenDimens.scaleToScreen(26));
					iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
					iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					arrowImg.setLayoutParams(iconParams);

					// layout
					rowLayout = new RelativeLayout(context);
					rowLayout.setBackgroundColor(0xffffffff);
					rowLayout.addView(titleText);
					rowLayout.addView(arrowImg);
					titleText.setGravity(Gravity.CENTER_VERTICAL);
					rowLayout.setPadding(ScreenDimens.dimen10, 0,
							ScreenDimens.dimen10, 0);
					// Each SubItemClickListener is built from the fragment alone, so this tag is
					// what ties a click to its section.
					rowLayout.setTag(section);
					rowLayout.setOnClickListener(new SubItemClickListener(this));
					llParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ScreenDimens.scaleToScreen(120));
					// Rows are a fixed scaleToScreen(120) tall, each followed by a 1 px divider;
					// an empty tree leaves packageLayout empty.
					packageLayout.addView(rowLayout, llParams);

					devidor = new View(currentActivity);
					devidor.setBackgroundColor(ScreenDimens.colorGreyBorder);
					devidor.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 1));
					packageLayout.addView(devidor);
				}
			}
		}
	}

	/**
	 * Rebuilds comboLayout with one row per entry in BjApplication.operateData.items: the title,
	 * optional hot and new badges, a right arrow, and a 1 px divider.
	 */
	final void buildComboList() {
		if (!stopped) {
			comboLayout.removeAllViews();
			Context context = currentActivity;
			TextView titleText;
			RelativeLayout.LayoutParams titleParams, iconParams;
			ImageView startImg, hotImg;
			RelativeLayout rowLayout;
			ImageView arrowImg;
			LinearLayout.LayoutParams llParams;
			View devidor;
			for (Object sectionItem : BjApplication.operateData.items) {
				OperateDataBaseEntity section = (OperateDataBaseEntity) sectionItem;
				startImg = null;
				hotImg = null;
				// extra is replaced with a new, empty MenuSection on every rebuild.
				section.extra = new MenuSection();
				// row
				titleText = new TextView(context);
				titleText.setText(section.title);
				// Ids 100 and 200 only need to be unique among one row's children, because
				// RIGHT_OF resolves siblings in the same RelativeLayout, so every row reuses them.
				titleText.setId(100);
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenDimens.dimen26);
				titleParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
				titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				titleText.setLayoutParams(titleParams);

				// hot icon
				if (section.state == 1) {
					// With state 1, the hot badge sits 5 px right of the title, and its height is
					// 4 px less than dimen26.
					hotImg = new ImageView(currentActivity);
					hotImg.setBackgroundResource(R.drawable.icon_hot);
					hotImg.setId(200);
					iconParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ScreenDimens.dimen26 - 4);
					iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
					iconParams.addRule(RelativeLayout.RIGHT_OF, 100);
					iconParams.leftMargin = 5;
					hotImg.setLayoutParams(iconParams);

				}

				// new icon, placed after the hot icon when there is one
				if (section.isNew == 1) {
					startImg = new ImageView(currentActivity);
					startImg.setBackgroundResource(R.drawable.icon_new);
				
					iconParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ScreenDimens.dimen26 - 4);
					iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

					// For state 1 and isNew 1 the row reads title, hot, new; with state 0 and
					// isNew 1, the new badge sits next to the title.
					if (section.state == 1) {
						iconParams.addRule(RelativeLayout.RIGHT_OF, 200);

					} else {
						iconParams.addRule(RelativeLayout.RIGHT_OF, 100);
					}
					iconParams.leftMargin = 5;
					
					startImg.setLayoutParams(iconParams);
				}
				// arrow
				arrowImg = new ImageView(currentActivity);
				arrowImg.setBackgroundResource(R.drawable.arrow);
				iconParams = new RelativeLayout.LayoutParams(
						ScreenDimens.scaleToScreen(26),
						ScreenDimens.scaleToScreen(26));
				iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				arrowImg.setLayoutParams(iconParams);

				// layout
				rowLayout = new RelativeLayout(currentActivity);
				rowLayout.setBackgroundColor(0xffffffff);
				rowLayout.addView(titleText);
				// Badges are added under the same tests that created them, so a null hotImg or
				// startImg is never added.
				if (section.state == 1) {
					rowLayout.addView(hotImg);
				}
				if (section.isNew == 1) {
					rowLayout.addView(startImg);
				}
				rowLayout.addView(arrowImg);
				rowLayout.setPadding(ScreenDimens.dimen10, 0,
						ScreenDimens.dimen10, 0);
				rowLayout.setTag(section);
				// As with the menu rows, the tag carries the entry to EntryClickListener, which
				// receives only the fragment.
				rowLayout.setOnClickListener(new EntryClickListener(this));
				llParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ScreenDimens.scaleToScreen(120));
				comboLayout.addView(rowLayout, llParams);

				devidor = new View(currentActivity);
				devidor.setBackgroundColor(ScreenDimens.colorGreyBorder);
				devidor.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 1));
				comboLayout.addView(devidor);
			}
		}
	}

	// Checks once a second until the slot is acquired, then posts the text to the poll handler.
	public class PollThread extends Thread {
		public String text = "";

		@Override
		public void run() {
			try {
				while (true) {
					// These checks run before each sleep, so a stop during the sleep is noticed
					// only after showLoadingView has been tried once more.
					if (stopped ||  (baseActivity != null && baseActivity.finished)) {
						break;
					}
					sleep(1000);
					// Only the thread that wins showLoadingView posts; any other thread keeps
					// polling once a second until it is stopped or the activity finishes.
					if (showLoadingView() == 0) {
						Message msg = pollHandler.obtainMessage();
						msg.what = 0;
						msg.obj = text;
						msg.sendToTarget();
						break;
					}
				}
			} catch (InterruptedException e) {
				// An interruption ends the thread without posting.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a PollThread carrying AppState.menuTree.message, passed through orDefaultMsg, unless
	 * the fragment is stopped or the host activity has finished.
	 */
	final void startPollThread() {
		if (!stopped) {
			if (baseActivity != null && baseActivity.finished) {
			} else {
				String text = BjApplication
						.orDefaultMsg(AppState.menuTree.message);
				PollThread pthread = new PollThread();
				pthread.text = text;
				pthread.start();
			}
		}
	}

	

	/**
	 * A pull resets every guard loadData checks, including forcing waitCount to 0, so a pull
	 * during an unfinished load starts another one.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadCompleted = false;
		loadPending = true;
		visible = true;		
		isRefresh = true;
		waitCount = 0;
		acquireState = 0;
		loadData();	
		
	};

	/**
	 * Counts waitCount down; the call that brings it to zero or below closes the dialog and ends
	 * the refresh, which from 2 is the second call.
	 */
	public synchronized void statusBarHeight() {
		waitCount--;
		if (waitCount <= 0) {
			DialogUtil.closeDialog();
			scrollView.onRefreshComplete();
		}
	}

	@Override
	protected void loadData() {
		FileLogger.info("test", "pre:" + loadPending + ",vis:"+ visible +"wait:"+waitCount+",isrefresh="+isRefresh + ",m_completed:"+loadCompleted);
		// A load is still in flight, so this call is dropped and stopped is left unchanged.
		if (waitCount > 0) {
			return;
		}
		// stopped is cleared before the remaining checks, so list building and posting resume even
		// when no load follows.
		stopped = false;
		if (loadCompleted || !loadPending || !this.visible) {
			return;
		}
		if (!isRefresh) {
			DialogUtil.showLoading(currentActivity,retryListener, null);
		}
		// One count is for the AllServiceOneRequest and one for the OperateBusinessTask started
		// below.
		waitCount = 2;
		AllServiceOneRequest request = new AllServiceOneRequest(currentActivity, AppState.menuTree, this);
		if (isRefresh) {
			try {
				// On refresh, the cached response under request.serviceName is removed and
				// menuTree.checked is cleared; any exception is ignored and the load goes on.
				org.cache.util.DataCache sc = org.cache.util.DataCache.get(getActivity());
				sc.remove(request.serviceName);
				AppState.menuTree.checked = false;
			}catch(Exception e) {}
		}
		request.load();
		BjApplication.operateData.actionCode = 8;
		// loadListener must already be set; onCreateView creates it before its first loadData
		// call.
		dataLoader = new OperateBusinessTask(currentActivity, BjApplication.operateData, loadListener);
		if (this.isRefresh) {
			dataLoader.fetchBusiness(1);
		} else {
			dataLoader.fetchBusiness(3);
		}
	}

	// Returns 0 for the first caller after a reset, 1 afterwards.
	public synchronized int showLoadingView() {
		// synchronized makes the test and set of acquireState atomic across PollThreads.
		if (acquireState == 0) {
			acquireState = 1;
			return 0;
		}
		return 1;
	}

	@Override
	public void loadDataError(int code, String msg) {
		// Posting to resultHandler moves the outcome to the main thread; nothing is posted while
		// stopped.
		if (!stopped) {
			resultHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void loadDataFinish() {
		if (!stopped) {
			resultHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		FragmentActivity uiActivity = getActivity();
		this.currentActivity = uiActivity;
		try {
			// If the host is not a BjBaseFragmentActivity, baseActivity stays null and the
			// finished checks let the poll thread run.
			if (getActivity() instanceof BjBaseFragmentActivity) {
				this.baseActivity = (BjBaseFragmentActivity) getActivity();
			}
		} catch (Exception e) {
			this.baseActivity = null;
		}

		this.title = getString(R.string.client_msg_yewu_title);
		// scrollView holds pageContentLayout, which stacks comboLayout above packageLayout.
		scrollView = new PullToRefreshScrollView(uiActivity);
		scrollView.setOnPullRefreshListener(refreshListener);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams llParams;
		pageContentLayout = new LinearLayout(uiActivity);
		pageContentLayout.setOrientation(LinearLayout.VERTICAL);
		pageContentLayout.setPadding(0, ScreenDimens.dimen12Scaled, 0, 0);
		pageContentLayout.setBackgroundColor(0xffffffff);
		comboLayout = new LinearLayout(uiActivity);
		comboLayout.setOrientation(LinearLayout.VERTICAL);
		llParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pageContentLayout.addView(comboLayout, llParams);
		packageLayout = new LinearLayout(uiActivity);
		packageLayout.setOrientation(LinearLayout.VERTICAL);
		llParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pageContentLayout.addView(packageLayout, llParams);
		llParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		scrollView.addView(pageContentLayout, llParams);

		BjApplication.operateData.actionCode = 8;
		// pollHandler and loadListener are created before the first loadData call, which passes
		// loadListener to OperateBusinessTask.
		pollHandler = new FragmentErrorHandler(this); 
						
		this.loadListener =new FragmentLoadCallback(this);
		// Counters start fresh so this first load is not blocked by a stale waitCount or
		// acquireState.
		waitCount = 0;
		loadPending = true;
		acquireState = 0;
		this.loadData();

		this.addContent(scrollView);
		// The cast holds only while addContent places scrollView inside a LinearLayout.
		llParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		llParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		llParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		scrollView.setLayoutParams(llParams);
		scrollView.setOnRefreshListener(this);
		return ret;
	}

	@Override
	public void onDestroyView() {
		DialogUtil.closeDialog();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
