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

/**
 * Sized container that hosts a single UIFlowView and forwards usage refreshes to it.
 */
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
		// Uses the same 428/348-per-720 proportions as UIFlowView so the container matches the
		// gauge's drawing area.
		this.setLayoutParams(new LayoutParams(contentWidth, contentHeight));

		flowView = new UIFlowView(context);
		LayoutParams flowViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		flowViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		flowView.setLayoutParams(flowViewLayoutParams);
		addView(flowView);
	}

	/**
	 * Reads flowInfo and the label and icon views, none of which are assigned in the code shown; a
	 * null flowInfo throws here.
	 */
	final void updateViews() {
		int n1 = flowInfo.voice;
		int n2 = flowInfo.tVoice;
		int m1 = flowInfo.sms;
		int m2 = flowInfo.tSms;
		// This is float division: a zero total gives NaN or Infinity instead of throwing. Only
		// remain equal to total gives 100.
		float result1 = (float) n1 / n2 * 100;
		float result2 = (float) m1 / m2 * 100;

		voiceLabel.setText(" " + n1 + "分钟");
		smsLabel.setText(" " + m1 + "条");
		// Only exactly 100 selects the blue icon; every range below it, and anything else, selects
		// grey.
		if (result1 == 100) {
			voiceIcon.setImageResource(R.drawable.yuyin_blue);
		} else if (90 <= result1 && result1 < 100) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (80 <= result1 && result1 < 90) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (70 <= result1 && result1 < 80) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (60 <= result1 && result1 < 70) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (50 <= result1 && result1 < 60) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (40 <= result1 && result1 < 50) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (30 <= result1 && result1 < 40) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (20 <= result1 && result1 < 30) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (10 <= result1 && result1 < 20) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else if (0 < result1 && result1 < 10) {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		} else {
			voiceIcon.setImageResource(R.drawable.yuyin_grey);
		}

		if (result2 == 100) { // 更换成蓝色
			smsIcon.setImageResource(R.drawable.text_blue);
		} else if (90 <= result2 && result2 < 100) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (80 <= result2 && result2 < 90) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (70 <= result2 && result2 < 80) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (60 <= result2 && result2 < 70) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (50 <= result2 && result2 < 60) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (40 <= result2 && result2 < 50) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (30 <= result2 && result2 < 40) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (20 <= result2 && result2 < 30) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (10 <= result2 && result2 < 20) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else if (0 < result2 && result2 < 10) {
			smsIcon.setImageResource(R.drawable.text_grey);
		} else {
			smsIcon.setImageResource(R.drawable.text_grey);
		}
	}

	com.raldara.ms.ui.entity.a.FlowUsage flowInfo;
	Handler handler = new NewsHandler(this);

	public synchronized UIFlowView getFlowView() {
		return this.flowView;
	}

	/**
	 * currentNews is ignored; clear is passed to the gauge, where true skips the network request.
	 */
	public void updateFlow(NewsItem currentNews, boolean clear) {
		flowView.updateUsageState(clear);
	}

	HttpService.DataListener listener = new NewsLoadListener(this);
	
}
