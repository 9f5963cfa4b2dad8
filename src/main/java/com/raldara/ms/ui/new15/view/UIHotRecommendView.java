/*
 * Shows a header row with an icon and a title above a group of up to four image tiles and a
 * loading panel, and fills them from a hot-recommend request. A caller invokes requestData with a
 * Handler. That call resets data, tags the request with a fresh UUID and passes this view as the
 * callback. The request then reaches loadDataFinish or loadDataError; each reports to the Handler
 * and then posts a runnable to the UI thread. updateView reads the shared data field and either
 * shows the tiles or puts the loading panel into its retry state.
 */
package com.raldara.ms.ui.new15.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.request.home.HotRecommendRequest;
import com.raldara.ms.ui.config.model.HotRecommendData;
import com.raldara.ms.ui.config.model.ImgTitleItem;
import com.raldara.ms.ui.util.DensityUtil;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UIHotRecommendView extends LinearLayout implements
		AccountManager.BillCallback, Refreshable {
	
	/**
	 * Result object shared with the request. It is replaced on every requestData call, and
	 * updateView renders it only when its code is 0.
	 */
	public HotRecommendData data;
	/**
	 * Random id of the latest request. It is copied into each Handler message so the caller can
	 * match replies against the string that requestData returned.
	 */
	public String requestId;
	public Handler handler;
	public UiLoadingAnimation loadingView;
	public UIButtonGroupView buttonGroup;
	TextView titleView;
	/**
	 * When true, a failed load also shows a short toast. It is false by default.
	 */
	public boolean showToast = false;

	public UIHotRecommendView(Context context) {
		super(context);
		initView();
	}

	public UIHotRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Casts the context to Activity, so this view must be built with an Activity context or
		// construction throws ClassCastException.
		ActivityUtil.initScreenSize((Activity) getContext());
		
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 30f)));
		rl.setBackgroundColor(Color.parseColor("#dee6ea"));
		
		ImageView icon = new ImageView(getContext());
		// Fixed id so the title can be placed RIGHT_OF the icon inside the RelativeLayout.
		icon.setId(101);
		icon.setImageResource(R.drawable.laba_redian);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = DensityUtil.dip2px(getContext(), 12f);
		lp.topMargin = DensityUtil.dip2px(getContext(), 6f);
		lp.bottomMargin = DensityUtil.dip2px(getContext(), 6f);
		icon.setLayoutParams(lp);
		rl.addView(icon);
		
		titleView = new TextView(getContext());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF, 101);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lp2.leftMargin = DensityUtil.dip2px(getContext(), 6f);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
		titleView.setTextColor(Color.parseColor("#444444"));
		titleView.setLayoutParams(lp2);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		rl.addView(titleView);
		
		addView(rl);
		
		ActivityUtil.initScreenSize((Activity) getContext());
		buttonGroup = new UIButtonGroupView(getContext());
		buttonGroup.setScale(1f);
		buttonGroup.setCompact(false);
		// Stays hidden until updateView has a successful result to show.
		buttonGroup.setVisibility(View.GONE);
		addView(buttonGroup);
		
		loadingView = new UiLoadingAnimation(getContext());
		// Height keeps a 232:750 ratio to the screen width. On a 1080 px wide screen it is 1080 *
		// 232 / 750 = 334 px after integer division.
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenSize.width * 232 / 750);
		loadingView.setLayoutParams(ll);
		addView(loadingView);
	}

	public String requestData(Handler handler2, boolean reload) {
		loadingView.hideView();
		handler = handler2;
		data = new HotRecommendData();
		// Starts at -1 so updateView treats the data as not loaded until its code becomes 0.
		data.code = -1;
		data.requestType = 0;
		data.reload = reload;
		requestId = UUID.randomUUID().toString();
		new HotRecommendRequest(getContext(), data, this).request();
		return requestId;
	}

	@Override
	public void updateView() {
		if (data != null && data.code == 0) {
			titleView.setText(data.title);
			List l = new ArrayList();
			try {
				// Builds tiles for indices 0 through 3 and then breaks, so a list of 10 items
				// yields 4 tiles. Each item is cast both to ImgTitleItem and to OnClickListener. A
				// failed cast or other exception ends the loop silently, and the tiles built so
				// far are still shown.
				for (int i = 0; i < data.items
						.size(); i++) {
					UIImgAndTitleView button = new UIImgAndTitleView(getContext());
					button.setData((ImgTitleItem) data.items.get(i));
					button.setOnClickListener((View.OnClickListener) data.items.get(i));
					l.add(button);
					if (i >= 3) {
						break;
					}
				}
			} catch (Exception ex) {
			}
			buttonGroup.setViews(l);
			buttonGroup.setVisibility(View.VISIBLE);
			loadingView.dismiss();
		} else {
			// With missing data or a non-zero code, the tiles are hidden and hideLoading makes the
			// loading panel visible with its retry button.
			buttonGroup.setVisibility(View.GONE);
			hideLoading();
		}
	}

	public void hideLoading() {
		loadingView.showLoading();
	}

	public UiLoadingAnimation getLoadingView() {
		return loadingView;
	}

	@Override
	public void loadDataError(int error, String message) {
		if (handler != null) {
			Message msg = new Message();
			// 10086 is the message code for both success and failure; only the text in the
			// BalanceInfoItem tells them apart. Its id carries requestId.
			msg.what = 10086;
			BalanceInfoItem data = new BalanceInfoItem();
			data.id = requestId;
			data.message = "热点推荐 访问失败" + message;
			msg.obj = data;
			handler.sendMessage(msg);
		}

		try {
			if (showToast) {
				Toast.makeText(getContext(), "加载不成功，请检查网络后再试",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {

		}

		// post runs the runnable on the UI thread through this view's message queue, after the
		// Handler message has already been sent.
		this.post(new ErrorRunnable(this));
	}

	@Override
	public void loadDataFinish() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 10086;
			BalanceInfoItem data = new BalanceInfoItem();
			data.id = requestId;
			data.message = "热点推荐 访问成功 ok";
			msg.obj = data;
			handler.sendMessage(msg);
		}

		this.post(new FinishRunnable(this));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

	}

}
