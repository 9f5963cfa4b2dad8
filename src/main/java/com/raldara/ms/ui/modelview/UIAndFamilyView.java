/*
 * Family-plan summary card that shows a header line, a pie chart and two formatted data amounts,
 * or a promotional footer for non-members. update is the entry point. It shows a sign-in prompt or
 * calls refreshView from the current cardInfo, then may call loadData, which fills cardInfo
 * through FirstFamilyFusionService with callback as listener. refreshView picks the layout from
 * cardInfo.cardType, passes cardInfo to the chart, and formats the amounts with formatCount.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.entity.new5.FirstFamilyFusionEntity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.DensityUtil;

public class UIAndFamilyView extends LinearLayout {
	/**
	 * Created empty on the first loadData and filled by the service request; it is shared with the
	 * chart through setInfo.
	 */
	FirstFamilyFusionEntity cardInfo;

	private TextView headerText;
	private RelativeLayout midBody;
	private LinearLayout rootLayout;
	private ImageView icon;
	private LinearLayout footer;
	private UICircleChart chart;
	private TextView footerText;
	private TextView mainCountText, subCountText;

	private String mainCount, subCount;

	boolean loaded = false;

	public int blueColor, redColor;
	Handler handler = new FamilyHandler(this);

	DataListener callback = new FamilyDataListener(this);
	private Context context;

	public UIAndFamilyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public UIAndFamilyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		int rootViewWidth, rootViewHeight;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Sizes scale from a 720-pixel reference width; a 1080-pixel-wide display gives 642 by
		// 573.
		rootViewWidth = wm.getDefaultDisplay().getWidth() * 428 / 720;
		rootViewHeight = wm.getDefaultDisplay().getWidth() * 382 / 720;

		// Inflation must come before the lookups below, because they find children of the inflated
		// layout.
		inflate(getContext(), R.layout.andfamily, this);
		rootLayout = (LinearLayout) findViewById(R.id.ll_andfamily);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.width = rootViewWidth;
		layoutParams.height = rootViewHeight;
		rootLayout.setLayoutParams(layoutParams);

		blueColor = Color.parseColor("#0085CF");
		redColor = Color.parseColor("#EF543A");

		headerText = (TextView) findViewById(R.id.af_header);
		midBody = (RelativeLayout) findViewById(R.id.af_midbody);
		icon = (ImageView) findViewById(R.id.af_iv);
		footer = (LinearLayout) findViewById(R.id.af_footer);
		chart = (UICircleChart) findViewById(R.id.af_iv2);
		footerText = (TextView) findViewById(R.id.af_footer2);

		mainCountText = (TextView) findViewById(R.id.tv_zhushu);
		subCountText = (TextView) findViewById(R.id.tv_fushu);

	}

	private void loadData(boolean forceReload) {
		// Creating the entity before the request gives the service an object to fill and keeps
		// cardInfo non-null from then on.
		if (cardInfo == null) {
			cardInfo = new FirstFamilyFusionEntity();
		}
		// A request is sent only for a signed-in user when AppState.flowRemindHolder.index is 0;
		// otherwise cardInfo keeps what it holds.
		if (BjApplication.isLoggedIn() && AppState.flowRemindHolder.index == 0) {
			new FirstFamilyFusionService(BjApplication.appContext,
					cardInfo, callback).requestFirstFamilyFusion();
		}
	}

	final void showChart() {
		headerText.setVisibility(View.VISIBLE);
		headerText.setText("");
		icon.setVisibility(View.GONE);

		chart.setVisibility(View.VISIBLE);
		footer.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.GONE);

		// Passes the info even when it is empty, so the chart redraws with its own defaults.
		chart.setInfo(cardInfo);
	}

	final void refreshView() {
		// The chart is updated first in every case, including card types that the switch ignores.
		chart.setInfo(cardInfo);

		if (cardInfo != null && !"".equals(cardInfo.cardType + "")) {
			switch (cardInfo.cardType) {
			// Type 2 shows the secondary-card header. A missing amount displays as "--G".
			case 2:
				headerText.setVisibility(View.VISIBLE);
				headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
				headerText.setText("您是和家庭副卡用户");
				icon.setVisibility(View.GONE);

				chart.setVisibility(View.VISIBLE);

				footer.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.GONE);

				mainCount = cardInfo.mainAmount;
				if (mainCount != null && !"".equals(mainCount)) {
					mainCountText.setText(formatCount(mainCount));
				} else {
					mainCountText.setText("--G");
				}
				subCount = cardInfo.subAmount;
				if (subCount != null && !"".equals(subCount)) {
					subCountText.setText(formatCount(subCount));
				} else {
					subCountText.setText("--G");
				}
				break;
			case 1:
				// Type 1 puts the number of secondary cards in the header. If that count is
				// missing, the header keeps its previous text.
				String e = cardInfo.subCardCount;
				headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
				headerText.setVisibility(View.VISIBLE);
				if (e != null && !"".equals(e)) {
					headerText.setText("您是主卡,共有" + e + "张副卡");
				}
				icon.setVisibility(View.GONE);

				chart.setVisibility(View.VISIBLE);
				footer.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.GONE);

				mainCount = cardInfo.mainAmount;
				if (mainCount != null && !"".equals(mainCount)) {
					mainCountText.setText(formatCount(mainCount));
				} else {
					mainCountText.setText("--G");
				}
				subCount = cardInfo.subAmount;
				if (subCount != null && !"".equals(subCount)) {
					subCountText.setText(formatCount(subCount));
				} else {
					subCountText.setText("--G");
				}

				break;
			// Type 0 hides the chart and the amounts and shows the footer text, with characters 2
			// to 5 underlined in blue.
			case 0:
				headerText.setVisibility(View.VISIBLE);
				headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
				headerText.setText("您还不是和家庭用户");
				icon.setVisibility(View.VISIBLE);

				footer.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(27));
				chart.setVisibility(View.GONE);

				// setSpan needs the existing footer text to be at least 6 characters long; shorter
				// text makes it throw.
				String text = footerText.getText().toString();
				SpannableString string = new SpannableString(text);
				string.setSpan(new UnderlineSpan(), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				string.setSpan(new ForegroundColorSpan(blueColor), 2, 6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				footerText.setText(string);
				break;
			default:
				break;
			}
		} else {
			showChart();
		}
	}

	/**
	 * cardInfo is only created inside loadData, so it is null until that has run.
	 */
	public synchronized int getCardType() {
		return cardInfo.cardType;
	}

	/**
	 * Enlarges the number before the unit letter by 1.2 and colors the whole string white; in
	 * "12.5G" the larger size applies to "12.5". G is searched first, then M, then K.
	 */
	public SpannableString formatCount(String s) {
		DensityUtil.dip2px(getContext(), 8.0F);
		SpannableString formatted = new SpannableString(s);
		try {
			if (s.indexOf("G") != -1) {
				int location = s.indexOf("G");
				formatted.setSpan(new RelativeSizeSpan(1.2f), 0, location,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else if (s.indexOf("M") != -1) {
				int location = s.indexOf("M");
				formatted.setSpan(new RelativeSizeSpan(1.2f), 0, location,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				// If no unit letter occurs, location is -1 and setSpan throws. The exception is
				// caught and the string is returned without any spans.
				int location = s.indexOf("K");
				formatted.setSpan(new RelativeSizeSpan(1.2f), 0, location,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			formatted.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatted;

	}

	public void update(boolean forceReload) {
		// When signed out, shows a sign-in prompt together with the chart; setInfo then resets the
		// chart to its default ratio.
		if (!BjApplication.isLoggedIn()) {
			headerText.setVisibility(View.VISIBLE);
			headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
			headerText.setText("请登录后查看相关信息");
			icon.setVisibility(View.GONE);
			chart.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.GONE);
			chart.setInfo(cardInfo);
		} else {
			refreshView();
		}
		// A fetch starts only when forceReload is false.
		if (!forceReload) {
			loadData(true);
		}
	}
}
