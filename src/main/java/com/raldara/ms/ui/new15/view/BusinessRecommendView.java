/*
 * Shows a top recommendation banner and a column of buttons, one per bottom recommendation entry,
 * under two fixed buttons. Construction parses a built-in JSON payload as the bottom data and
 * draws it once. requestRecommend then starts one request for the top data and one for the bottom
 * data. This view is the bottom request's callback: on error it falls back to the built-in
 * payload. Either way it reports to the caller's Handler and queues a task on the UI thread, while
 * refresh rebuilds the dynamic buttons and updateFlowView shows or hides the banner.
 */
package com.raldara.ms.ui.new15.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.BillRequest.BillCallback;
import com.raldara.ms.ui.account.request.HotRecommendRequest;
import com.raldara.ms.ui.config.model.HotRecommendData;
import com.raldara.ms.ui.util.DensityUtil;

import java.beans.PropertyChangeEvent;
import java.util.UUID;

import org.json.JSONObject;

public class BusinessRecommendView extends LinearLayout implements
		BillCallback, Refreshable {
	FlowRecommendView recommendView;
	Button blueButton;
	Button shareButton;
	Context context;
	HotRecommendData topRecommends;
	HotRecommendData bottomRecommends;
	public String requestId;
	public Handler callbackHandler;
	/**
	 * Fallback payload, parsed at construction and again after a failed bottom request, so the
	 * view has entries to show without server data.
	 */
	String defaultJson = "{\"result\":0,\"list\":[{\"type\":0,\"bigurl\":\"http:\\/\\/203.0.113.10:12065\\/big4\\/uploadImages\\/AD_20150415040000870.png\",\"url\":\"http:\\/\\/service.example\\/m\\/p\\/llzcMore\\/app\\/\",\"title\":\"流量直充\"},{\"type\":1,\"bigurl\":\"http:\\/\\/203.0.113.10:12065\\/big4\\/uploadImages\\/AD_20150416053308064.png\",\"url\":\"http:\\/\\/203.0.113.10:12065\\/app\\/packageList?typeid=1000203\",\"title\":\"流量加油包\"}],\"title\":\"业务推荐\",\"transactionid\":\"28198.083883287962015050116345444\"}";

	public BusinessRecommendView(Context context) {
		super(context);
		initViews();
	}

	public BusinessRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		this.context = this.getContext();
		setOrientation(LinearLayout.VERTICAL);
		
		//默认推荐位
		setBackgroundColor(Color.WHITE);
		bottomRecommends = new HotRecommendData();
		// A parse failure is only printed, so construction and the error path never throw because
		// of it.
		try {
			Log.d("buss","推荐位");
			bottomRecommends.parse(new JSONObject(
					defaultJson
					));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// recommendView, blueButton and shareButton are added in that order as children 0, 1 and
		// 2; refresh keeps exactly these first three children and drops the rest.
		recommendView = new FlowRecommendView(context);
		LinearLayout.LayoutParams reParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		recommendView.setPadding(ScreenSize.width/10, DensityUtil.dpToPx(context, 8.0f),
				ScreenSize.width/10, DensityUtil.dpToPx(context, 2.0f));
		recommendView.setLayoutParams(reParam);
		recommendView.setVisibility(View.GONE);
		recommendView.setGravity(Gravity.CENTER);
		addView(recommendView);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 15;
		params.rightMargin = 15;
		this.setLayoutParams(params);

		blueButton = new Button(getContext());
		blueButton.setBackgroundResource(R.drawable.button_blue_radius_bg);
		blueButton.setText("流量直冲");
		blueButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		blueButton.setTextColor(Color.WHITE);

		LinearLayout.LayoutParams blueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45.0f));
		blueParams.leftMargin = ScreenSize.width/10;
		blueParams.rightMargin = ScreenSize.width/10;
		blueParams.bottomMargin = DensityUtil.dpToPx(context, 20.0f);
		blueParams.topMargin = DensityUtil.dpToPx(context, 20.0f);
		blueButton.setLayoutParams(blueParams);
		this.addView(blueButton);

		shareButton = new Button(context);
		shareButton
				.setBackgroundResource(R.drawable.button_green_purple_radius_bg);
		shareButton.setText("流量分享");
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		shareButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams shareParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45.0f));
		shareParam.leftMargin = ScreenSize.width/10;
		shareParam.rightMargin =ScreenSize.width/10;
		shareParam.bottomMargin = DensityUtil.dpToPx(context, 20.0f);
		shareButton.setLayoutParams(shareParam);
		this.addView(shareButton);

		// Both fixed buttons start hidden; the bottom entries are drawn by refresh as separate
		// buttons instead.
		blueButton.setVisibility(GONE);
		shareButton.setVisibility(GONE);
		// Draws the built-in entries before any request has been made.
		refresh();
	}

	/**
	 * 请求顶部流量推荐和底部业务推荐
	 *
	 * @param handler 接收请求结果消息的Handler
	 * @param useCache 顶部推荐是否使用缓存
	 * @return 请求序列ID
	 */
	public String requestRecommend(Handler handler, boolean useCache) {
		// The handler is kept for loadDataError and loadDataFinish; result -1 stops refresh and
		// updateFlowView from drawing this data until its result becomes 0.
		this.callbackHandler = handler;
		topRecommends = new HotRecommendData();
		topRecommends.result = -1;
		topRecommends.adType = 5;
		topRecommends.useCache = useCache;
		// The top request uses adType 5 with TopRecommendCallback, while the bottom request below
		// uses adType 7 with this view as its BillCallback.
		HotRecommendRequest request = new HotRecommendRequest(this.getContext(),
				topRecommends, new TopRecommendCallback(this));
		request.execute();

		bottomRecommends = new HotRecommendData();
		bottomRecommends.result = -1;
		bottomRecommends.adType = 7;
		// A fresh id per call is copied into every message this view sends, so the receiver can
		// match a message to its call.
		requestId = UUID.randomUUID().toString();
		HotRecommendRequest request2 = new HotRecommendRequest(this.getContext(),
				bottomRecommends, this);
		request2.execute();
		Log.d("big",requestId);
		return requestId;
	}

	@Override
	public void refresh() {
		// Children from index 3 onward are buttons left by the previous refresh; removing them
		// first keeps repeated refreshes from stacking duplicates.
		while (getChildCount() > 3) {
			this.removeViewAt(3);
		}
		recommendView.setVisibility(GONE);
		if (bottomRecommends != null && bottomRecommends.result == 0) {
			blueButton.setVisibility(GONE);
			shareButton.setVisibility(GONE);
			// Each entry gets one TextView with alternating backgrounds, blue for even indices and
			// green-purple for odd; e.g. two entries give blue then green-purple. The entry object
			// itself handles the click.
			for (int i = 0; i < bottomRecommends.list.size(); ++i) {
				TextView button = new TextView(getContext());
				if (i % 2 == 0) {
					button.setBackgroundResource(R.drawable.button_blue_radius_bg);
				} else {
					button.setBackgroundResource(R.drawable.button_green_purple_radius_bg);
				}
				button.setText(bottomRecommends.list.get(i).title);
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
				button.setTextColor(Color.WHITE);

				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dpToPx(context, 36.0f));
				buttonParams.leftMargin = ScreenSize.width/10;
				buttonParams.rightMargin = ScreenSize.width/10;
				buttonParams.bottomMargin = DensityUtil.dpToPx(context, 7.0f);
				buttonParams.topMargin = DensityUtil.dpToPx(context, 7.0f);

				button.setLayoutParams(buttonParams);
				button.setSingleLine(true);
				button.setEllipsize(TextUtils.TruncateAt.END);
				button.setGravity(Gravity.CENTER);
				this.addView(button);
				button.setOnClickListener(bottomRecommends.list.get(i));
				
			}
		}
		updateFlowView();
	}

	void updateFlowView() {
		// The banner shows only when the top data has result 0 and at least one entry. It uses
		// only the first entry's title and url, and the whole HotRecommendData object handles
		// clicks.
		if (topRecommends != null && topRecommends.result == 0 && topRecommends.list.size()!=0) {
			recommendView.setVisibility(View.VISIBLE);
			recommendView.setRecommend(topRecommends.list.get(0).title,
					topRecommends.list.get(0).url);
			recommendView.setOnClickListener(topRecommends);
		}else{
			recommendView.setVisibility(GONE);
		}
	}

	@Override
	public void loadDataError(int errorCode, String errorMsg) {
		// Without a handler no message is sent. Otherwise the handler gets what 10086 with a
		// BalanceInfoItem carrying requestId and the error text.
		if (callbackHandler != null) {
			Message msg = new Message();
			msg.what = 10086;
			BalanceInfoItem infoItem = new BalanceInfoItem();
			infoItem.requestId = requestId;
			infoItem.text = "业务和推荐2 访问失败" + errorMsg;
			msg.obj = infoItem;
			callbackHandler.sendMessage(msg);
		}
		Log.d("bus","buss 推荐error");
		// Restores the built-in payload so the queued refresh still has entries to draw.
		bottomRecommends = new HotRecommendData();
		try {
			bottomRecommends.parse(new JSONObject(
					defaultJson
					));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// post queues the task on the view's UI thread, where view changes are made.
		this.post(new RetryRefreshTask(this));
	}

	@Override
	public void loadDataFinish() {
		// Only logs the current call path as a stack trace; nothing is thrown.
		new Exception().printStackTrace();
		Log.d("buss","load finish");
		if (callbackHandler != null) {
			Message msg = new Message();
			msg.what = 10086;
			BalanceInfoItem infoItem = new BalanceInfoItem();
			infoItem.requestId = requestId;
			infoItem.text = "业务和推荐2 访问成功 ok";
			msg.obj = infoItem;
			callbackHandler.sendMessage(msg);
		}
		// Queued through post in the same way as the error path's retry task.
		this.post(new FinishRefreshTask(this));
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
	}

}
