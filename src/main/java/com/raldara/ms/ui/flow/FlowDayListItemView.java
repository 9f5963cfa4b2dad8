/*
 * Renders one row of per-app traffic. It inflates flowquerydaylistitem, resizes and restyles the
 * icon, name, amount and progress bar through ScreenDimens, then fills them from an AppEntry. The
 * bar is scaled against the total passed in, and a tap opens the system app-details screen through
 * OpenAppSettingsListener, which reads this view's data and context fields.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.view.LineProgress;

public class FlowDayListItemView extends RelativeLayout {

	Context context = null;

	private View rootView = null;
	private ImageView iconView = null;
	private ImageView arrowView = null;
	private TextView nameView = null;
	private TextView flowView = null;
	private LineProgress progressView = null;
	private RelativeLayout midLayout = null;
	/**
	 * Package-private because OpenAppSettingsListener reads packageName from it.
	 */
	BitmapLoader.AppEntry data = null;
	private long totalFlow = 0; // 总流量
	private LayoutInflater inflater;

	/**
	 * totalMb is stored unconverted as totalFlow and used as the bar's maximum, so it must be in
	 * the same unit as data.appFlow.
	 */
	public FlowDayListItemView(Context context, BitmapLoader.AppEntry data, long totalMb) {
		super(context);
		this.context = context;
		this.data = data;
		this.totalFlow = totalMb;
		inflater = LayoutInflater.from(this.context);
		// Inflating with a null parent gives the root no layout params from the XML, so they are
		// set explicitly below before addView.
		this.rootView = (RelativeLayout) inflater.inflate(R.layout.flowquerydaylistitem, null);
		this.iconView = (ImageView) rootView.findViewById(R.id.appicon);
		// The cast holds only while the icon's parent in the layout is a RelativeLayout; the arrow
		// and progress bar below rely on the same.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.iconView.getLayoutParams();
		params.leftMargin = ScreenDimens.scaleToScreen(20);
		this.iconView.setLayoutParams(params);
		this.arrowView = (ImageView) rootView.findViewById(R.id.apparrowimg);
		params = (RelativeLayout.LayoutParams) this.arrowView.getLayoutParams();
		params.rightMargin = ScreenDimens.scaleToScreen(20);
		this.arrowView.setLayoutParams(params);
		this.nameView = (TextView) rootView.findViewById(R.id.appname);
		this.flowView = (TextView) rootView.findViewById(R.id.appflow);
		this.progressView = (LineProgress) rootView.findViewById(R.id.appprogress);
		this.midLayout = (RelativeLayout) rootView.findViewById(R.id.appmidlayout);
		ScreenDimens.setViewSize(this.iconView, ScreenDimens.scaleToScreen(80), ScreenDimens.scaleToScreen(80));
		ScreenDimens.setViewSize(this.progressView, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(22));
		this.progressView.setPadding(0, 0, 0, 0);
		params = (RelativeLayout.LayoutParams) this.progressView.getLayoutParams();
		params.rightMargin = ScreenDimens.scaleToScreen(0);
		params.leftMargin = ScreenDimens.scaleToScreen(0);
		params.topMargin = ScreenDimens.scaleToScreen(0);
		params.bottomMargin = ScreenDimens.scaleToScreen(0);
		this.progressView.setLayoutParams(params);
		this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen30);
		this.flowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen20);
		this.nameView.setTextColor(ScreenDimens.colorDarkGrey);
		this.flowView.setTextColor(ScreenDimens.colorDarkGrey);
		this.midLayout.setPadding(ScreenDimens.scaleToScreen(20), 0, ScreenDimens.scaleToScreen(30), 0);
		this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenDimens.scaleToScreen(110)));
		addView(this.rootView);
		this.nameView.setText(this.data.label);
		this.iconView.setImageDrawable(this.data.icon);
		this.flowView.setText(formatFlow(this.data.appFlow));
		// The maximum and the progress come from the same totals, so the bar shows appFlow as a
		// share of totalMb.
		this.progressView.setMax(this.totalFlow);
		this.progressView.setProgress(this.data.appFlow);
		setOnClickListener(new OpenAppSettingsListener(this));
	}

	/**
	 * Picks the largest unit with a non-zero whole part and truncates: 3,500,000 bytes gives
	 * 3,500,000 >> 20 = 3, so "3M"; 5,000 gives "4K"; 700 gives "700B".
	 */
	public String formatFlow(long flow) { // 将字节数格式化为 M/K/B
		String flowStr;
		// Zero or negative input shows "0M" rather than "0B".
		if (flow <= 0) {
			flowStr = "0M";
		} else {
			// Shifting by 20 divides by 1,048,576, and the shift by 10 below divides by 1,024.
			long mb = flow >> 20;
			if (mb > 0) {
				flowStr = String.valueOf(mb) + "M";
			} else {
				long kb = flow >> 10;
				if (kb > 0) {
					flowStr = String.valueOf(kb) + "K";
				} else {
					flowStr = String.valueOf(flow) + "B";
				}
			}
		}
		return flowStr;
	}

}
