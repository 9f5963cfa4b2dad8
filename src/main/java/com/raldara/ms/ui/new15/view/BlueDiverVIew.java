/*
 * Paints a green background with a white child view inset 15 px on each side, so only a 15 px
 * green strip shows at each edge. The refresh method fills the balance and promotion texts, sizing
 * them from the screen width.
 */
package com.raldara.ms.ui.new15.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.util.AppLog;

import java.beans.PropertyChangeEvent;

public class BlueDiverVIew extends RelativeLayout implements Refreshable {
	public TextView balanceText;
	public TextView actionText;
	public int backgroundColor = Color.parseColor("#8dce30");

	public String balance = "59.4";
	public String promoText;

	public BlueDiverVIew(Context context) {
		super(context);
		initView();
	}

	public BlueDiverVIew(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	private void initView() {
		this.setBackgroundColor(backgroundColor);

		// The white fill covers the whole layout except the left and right margins set below.
		View viewDiver = new View(this.getContext());
		viewDiver.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams viewDiverParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewDiverParams.leftMargin = 15;
		viewDiverParams.rightMargin = 15;
		viewDiver.setLayoutParams(viewDiverParams);

		this.addView(viewDiver);
	}

	@Override
	public void refresh() {
		// The cast requires the view's context to be an Activity, otherwise it throws
		// ClassCastException; ScreenSize.width is read right after, so the adjust call has to come
		// first.
		ActivityUtil.adjustForActivity((Activity) this.getContext());
		// The usable width is 45/72 of the screen; e.g. a 720 px screen gives w 450, and the
		// 10-character text below gives size 450 / 23 = 19.
		int w = ScreenSize.width * 45 / 72;
		String tempText = "话费余额 58.4元";
		int size = w / (tempText.length() + 13);
		balanceText.setTextSize(size);
		SpannableString sp = new SpannableString(tempText);
		// Characters at indices 4 through 7 are drawn at five times the base size, in px because
		// the dip flag is false.
		sp.setSpan(new AbsoluteSizeSpan(size * 5, false), 4, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceText.setText(sp);

		balanceText.setMovementMethod(LinkMovementMethod.getInstance());

		promoText = " 3月充值巨惠，冲98得100";
		// Text longer than 15 characters is cut to its first 12 plus "..."; the current
		// 15-character text stays whole.
		if (promoText.length() > 15) {
			promoText = promoText.substring(0, 12) + "...";
		}
		// The trailing space separates the link word, and promoText's length marks where the spans
		// start.
		promoText = promoText + " ";

		size = w / 25;
		balanceText.setTextSize(size);
		String tempText2 = promoText + "立即体验";
		sp = new SpannableString(tempText2);
		// Colour and underline cover only the appended "立即体验", from the end of promoText to the
		// end.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#345900")),
				promoText.length(), tempText2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new UnderlineSpan(), promoText.length(), tempText2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionText.setText(sp);
		AppLog.log("billview", "w= " + w);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

}
