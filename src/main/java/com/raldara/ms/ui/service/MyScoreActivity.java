/*
 * Shows the user's points. getStatusBarHeight clears the cached responses for the points detail
 * and the goods list, then requests the detail. LoaderCallback turns each loader result into a
 * Handler message (the type for success, type + 10 for an error). Loaded data reaches scoreData
 * through setScoreData and the static paging fields through setScores, and showScoreFragment
 * renders scoreData into contentLayout. Pull-to-refresh and a successful return from login reset
 * the statics and reload; scoreData is kept across instance-state saves.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.JfGoodsListQuery;
import com.raldara.ms.ui.request.MyScoreRequest;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import org.cache.util.DataCache;

import java.io.Serializable;
import java.util.List;

public class MyScoreActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {
	
	/**
	 * Serializable so onSaveInstanceState can store it; the raw items and history lists must also
	 * hold serializable elements for that to succeed.
	 */
	public static class ScoreData implements Serializable
	{
		public int total;
		public List items;
		public List history;
		
		public static class ScoreEntry implements Serializable
		{
			public String date;
			public String title;
			public String content;
		}
	}
	
	/**
	 * Type 1 serves the detail loader and 3 the goods-list loader. A result is dropped when
	 * handler is null or loading is true; otherwise success sends what = type, and an error sends
	 * what = type + 10 with the code in arg1, e.g. a type 1 error with code 401 becomes what 11,
	 * arg1 401.
	 */
	private class LoaderCallback implements HttpService.DataListener
	{
		private final int type;
		
		public LoaderCallback(final int type) {
			this.type = type;
		}
		
		@Override
		public void loadDataError(final int code, final String message) {
			if (handler != null && !loading) {
				final String message2 = MyMobileFragment.pickMessage(code, message);
				final Message obtainMessage = handler.obtainMessage();
				obtainMessage.what = this.type + 10;
				obtainMessage.arg1 = code;
				obtainMessage.obj = message2;
				obtainMessage.sendToTarget();
			}
		} 
		
		@Override
		public void loadDataFinish() {
			if (handler != null && !loading) {
				handler.sendEmptyMessage(this.type);
			}
		}
	}
	
	public static class ScoreResult {
		public int code;
		public String message;
	}
	
	/**
	 * These statics are shared by every instance and outlive the activity; onRefresh resets all of
	 * them, and a login return resets only the two indexes.
	 */
	public static int scoreCount = 0;
	public static int scorePage = 0;
	public static List scoreList = null;
	public static int firstIndex = -1;
	public static int secondIndex = -1;
	RelativeLayout contentLayout;
	/**
	 * While true, LoaderCallback ignores results; getStatusBarHeight clears it before each load.
	 */
	boolean loading = false;
	int requestCount = 0;
	private boolean finished2 = false;
	private MyScoreActivity.ScoreData scoreData;
	private Handler handler;
	PullToRefreshBase refreshView;
	boolean refreshing;
	private MyScoreRequest detailLoader;
	PullToRefreshScrollView scrollView;
	JfGoodsListQuery scoreLoader;
	
	public MyScoreActivity() {
		this.handler = new ScoreHandler(this);
		this.refreshing = false;
	}
	
	/**
	 * Recreates both loaders each call and removes their cache entries so the data is fetched
	 * fresh; only the detail loader is started here, and the goods-list loader is built so its
	 * cache key can be cleared.
	 */
	private void getStatusBarHeight() {
		this.getIntent().getStringExtra("StarServiceContent");
		this.loading = false;
		this.requestCount = 0;
		this.detailLoader = new MyScoreRequest(this, new LoaderCallback(1));
		this.scoreLoader = new JfGoodsListQuery(this, new LoaderCallback(3));
		DataCache.get(this).remove(this.scoreLoader.cacheKey);
		DataCache.get(this).remove(this.detailLoader.cacheKey);
		BjApplication.refreshFlag = true;
		this.detailLoader.requestMyScore();
		if (BjApplication.msgSender != null) {
			BjApplication.sendMessageAlt(ProductCodes.code20801);
		}
	}
	
	final synchronized void showScoreFragment() {
		if (this.scoreData == null) {}
		final ScoreServiceFragment scoreServiceFragment = new ScoreServiceFragment();
		scoreServiceFragment.setScoreData(this, this.scoreData);
		this.contentLayout.removeAllViews();
		this.contentLayout.addView(scoreServiceFragment.onCreateView(this.getLayoutInflater(), null, null));
	}
	
	/**
	 * Uses request code 1, which onActivityResult handles; result 0 reloads the points.
	 */
	final void gotoLogin() {
		UserPrefs.getIntOrZero(BjApplication.appContext, "lastloginmodel");
		final Intent intent = new Intent(this, LoginDialogActivity.class);
		intent.putExtra("model", "0");
		intent.putExtra("cometype", 0);
		intent.putExtra("tokeninvalid", 1);
		intent.putExtra("tag", "PackagesDetailActivity");
		this.startActivityForResult(intent, 1);
	}
	
	public void setScores(final int scoreCount, final int scorePage, final List scoreList) {
		MyScoreActivity.scoreCount = scoreCount;
		MyScoreActivity.scorePage = scorePage;
		MyScoreActivity.scoreList = scoreList;
	}
	
	public void setScoreData(final MyScoreActivity.ScoreData scoreData) {
		this.scoreData = scoreData;
	}
	
	@Override
	public void onRefresh(final PullToRefreshBase refreshView) {
		MyScoreActivity.scoreCount = 0;
		MyScoreActivity.scorePage = 0;
		MyScoreActivity.scoreList = null;
		MyScoreActivity.secondIndex = -1;
		MyScoreActivity.firstIndex = -1;
		this.refreshing = true;
		this.refreshView = refreshView;
		this.getStatusBarHeight();
	}
	
	@Override
	protected void onActivityResult(final int n, final int n2, final Intent intent) {
		super.onActivityResult(n, n2, intent);
		if (n == 1) {
			if (n2 == 0) {
				FileLogger.info("MyScoreActivity", "登陆成功后回来");
				MyScoreActivity.secondIndex = -1;
				MyScoreActivity.firstIndex = -1;
				this.getStatusBarHeight();
			}
			else if (n2 == 2) {
				FileLogger.info("MyScoreActivity", "点返回回来的");
			}
		}
	}
	
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		final String stringExtra = this.getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(stringExtra)) {
			this.setTitleText("我的积分", false);
		}
		else {
			this.setTitleText(stringExtra, false);
		}
		// contentLayout must exist before getStatusBarHeight starts loading, because
		// showScoreFragment renders into it.
		this.contentLayout = new RelativeLayout(this);
		this.addToContent(this.contentLayout);
		this.getStatusBarHeight();
		if (this.shareLayout != null) {
			this.shareLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// Restores scoreData only when a saved value exists, because onSaveInstanceState may have
		// stored null.
		if (bundle != null && bundle.getSerializable("scores") != null) {
			this.scoreData = (MyScoreActivity.ScoreData)bundle.getSerializable("scores");
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putSerializable("scores", this.scoreData);
	}

}
