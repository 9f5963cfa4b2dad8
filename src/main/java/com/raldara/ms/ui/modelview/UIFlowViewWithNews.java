/*
 * Wraps one UIFlowView in a RelativeLayout sized to the same screen-derived box that the gauge
 * uses. updateFlow passes only the clear flag on to the gauge's updateUsageState, and getFlowView
 * exposes the gauge to callers. updateViews turns flowInfo's remaining and total voice and SMS
 * counts into label text and picks a blue or grey icon for each. handler and listener are helper
 * objects built with this layout.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.request.HttpService;

public class UIFlowViewWithNews extends RelativeLayout {
	private String tag = this.getClass().getSimpleName();
	private TextView voiceLabel, smsLabel;
	private UIFlowView flowView;
	private ImageView voiceIcon, smsIcon;
	private Context context;
	public UIFlowViewWithNews(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public UIFlowViewWithNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public UIFlowViewWithNews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int contentWidth = width * 428 / 720;
		int contentHeight = width * 348 / 720;
		// The layout sets its own size from the display width on a 720-pixel reference, e.g. a
		// 720-pixel-wide display gives 428 by 348.
		this.setLayoutParams(new LayoutParams(contentWidth, contentHeight));

		// The gauge is built from the stored context and fills this layout in both directions.
		flowView = new UIFlowView(context);
		LayoutParams flowViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		flowViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		flowView.setLayoutParams(flowViewLayoutParams);
		addView(flowView);
	}

	/**
	 * Reads flowInfo and the label and icon views, none of which are assigned in this class; a
	 * null flowInfo throws here.
	 */
	final void updateViews() {
		int remainVoice = flowInfo.voice;
		int totalVoice = flowInfo.tVoice;
		int remainSms = flowInfo.sms;
		int totalSms = flowInfo.tSms;
		// This is float division: a zero total gives NaN or Infinity instead of throwing. Only
		// remain equal to total gives 100.
		float voicePercent = (float) remainVoice / totalVoice * 100;
		float smsPercent = (float) remainSms / totalSms * 100;

		voiceLabel.setText(" " + remainVoice + "分钟");
		smsLabel.setText(" " + remainSms + "条");
		// Only exactly 100 selects the blue icon. Every other branch sets the same grey one,
		// including the zero and NaN cases, which fail every range test and reach the else.
		if (voicePercent == 100) {
			voiceIcon.setImageResource(R.drawable.yuyin_blue);
		} else if (90 <= voicePercent && voicePercent < 100) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (80 <= voicePercent && voicePercent < 90) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (70 <= voicePercent && voicePercent < 80) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (60 <= voicePercent && voicePercent < 70) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (50 <= voicePercent && voicePercent < 60) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (40 <= voicePercent && voicePercent < 50) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (30 <= voicePercent && voicePercent < 40) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (20 <= voicePercent && voicePercent < 30) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (10 <= voicePercent && voicePercent < 20) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (0 < voicePercent && voicePercent < 10) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		}

		// Every SMS range below sets the same grey image, so partial, zero and NaN ratios all look
		// alike.
		if (smsPercent == 100) { // 更换成蓝色
			smsIcon.setImageResource(R.drawable.text_blue);
		} else if (90 <= smsPercent && smsPercent < 100) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (80 <= smsPercent && smsPercent < 90) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (70 <= smsPercent && smsPercent < 80) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (60 <= smsPercent && smsPercent < 70) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (50 <= smsPercent && smsPercent < 60) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (40 <= smsPercent && smsPercent < 50) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (30 <= smsPercent && smsPercent < 40) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (20 <= smsPercent && smsPercent < 30) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (10 <= smsPercent && smsPercent < 20) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (0 < smsPercent && smsPercent < 10) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else {
			smsIcon.setImageResource(R.drawable.text_grey);
		}
	}

	com.raldara.ms.ui.entity.a.FlowUsage flowInfo;
	Handler handler = new NewsHandler(this);

	/**
	 * Returns the gauge created in initView; the lock is this layout.
	 */
	public synchronized UIFlowView getFlowView() {
		return this.flowView;
	}

	public void updateFlow(NewsItem currentNews, boolean clear) {
		// currentNews is not read. While logged in, a true clear skips the usage request.
		flowView.updateUsageState(clear);
	}

	HttpService.DataListener listener = new NewsLoadListener(this);
	
}
