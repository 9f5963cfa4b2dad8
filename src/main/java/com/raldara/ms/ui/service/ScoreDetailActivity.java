/*
 * Shows the details of one item that can be redeemed for points, and offers a redeem button only
 * when the user's score covers the item's cost. onCreate reads the item id and score from the
 * intent and builds a detail request with a DataCallback. It shows a progress dialog only on a
 * cache miss for the request's key, then starts the request. DataCallback posts what = 1 on
 * success and what = 2 with error text to handler. buildDetailView renders the title, brand,
 * points and description fields, so setDetails must run before it, or the empty-string defaults
 * are shown.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.request.GoodsDetailRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.view.DialogUtil;

public class ScoreDetailActivity extends BjBaseFragmentActivity {

	/**
	 * Built in onCreate; its cacheKey is also used there to check for cached data before the
	 * request is sent.
	 */
	GoodsDetailRequest scoreRequest;
	String title = "";
	private String brand = "";
	private String points = "";
	private String description = "";
	String extraOne = "";
	String extraTwo = "";
	String scoreId;
	private int score;
	/**
	 * Pairs showLoading with hideLoading so that at most one progress dialog is opened and dismiss
	 * is called only when one was opened here.
	 */
	private boolean loading = false;
	
	/**
	 * Passes a ScoreDetailCloseListener bound to this activity as the dialog's listener; a second
	 * call while loading is true does nothing.
	 */
	private void showLoading() {
		if (!loading) {
			loading = true;
			DialogUtil.showProgressDialog(this, new ScoreDetailCloseListener(this), null);
		}
	}
	
	/**
	 * Package-visible so that code outside this class can close the dialog; any call after the
	 * first, while nothing is showing, does nothing.
	 */
	final void hideLoading() {
		if (loading) {
			loading = false;
			DialogUtil.dismissProgressDialog();
		}
	}
	
	/**
	 * Inflates the detail layout and appends it to the page through addToContent, so each call
	 * adds another copy. Sizes are looked up in ScreenDimens.scaleTable by index rather than given
	 * in pixels.
	 */
	final void buildDetailView() {
		setTitleText(title, false);
		View view = getLayoutInflater().inflate(R.layout.scoreserviceitemdetail, null);
		addToContent(view);
		
		((LinearLayout)view.findViewById(R.id.boundary)).setPadding(Dimens.pageMargin, ScreenDimens.scaleTable[20], Dimens.pageMargin, ScreenDimens.scaleTable[20]);

		TextView logoText = (TextView)view.findViewById(R.id.logo);
		MyMobileFragment.setSize(logoText, ScreenDimens.scaleTable[200], ScreenDimens.scaleTable[200]);
		logoText.setBackgroundResource(R.drawable.mybillbg);
		Drawable drawable = this.getResources().getDrawable(R.drawable.logoflow);
		drawable.setBounds(0, 0, ScreenDimens.scaleTable[104], ScreenDimens.scaleTable[111]);
		logoText.setCompoundDrawables(null, drawable, null, null);
		logoText.setText(title);
		logoText.setTextColor(Dimens.logoTextColor);
		logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		// These padding values are raw pixels and are not looked up in the scale table.
		logoText.setPadding(1, 3, 1, 1);
		
		LinearLayout spacelayout = (LinearLayout)view.findViewById(R.id.spacelayout);
		MyMobileFragment.setHeight(spacelayout, ScreenDimens.scaleTable[40]);

		LinearLayout background = (LinearLayout)view.findViewById(R.id.background);
		ScreenDimens.setRoundedBackground(background, Color.WHITE, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], -2565928, 1);
		
		TextView titleText = (TextView)view.findViewById(R.id.title);
		MyMobileFragment.setHeight(titleText, ScreenDimens.scaleTable[108]);
		ScreenDimens.setRoundedBackground(titleText, -460552, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], 0, 0, -2565928, 1);
		titleText.setText(title);
		titleText.setTextColor(ScreenDimens.primaryTextColor);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setPadding(ScreenDimens.scaleTable[20], 0, ScreenDimens.scaleTable[0], 0);

		TextView brandText = (TextView)view.findViewById(R.id.brand);
		// This one green-dot Drawable, with its bounds set once here, is shared as the left icon
		// of the brand, score and description rows.
		drawable = getResources().getDrawable(R.drawable.greenpoint);
		drawable.setBounds(0, 0, ScreenDimens.scaleTable[12], ScreenDimens.scaleTable[12]);
		brandText.setCompoundDrawables(drawable, null, null, null);
		brandText.setCompoundDrawablePadding(ScreenDimens.scaleTable[12]);
		// The label and the value are wrapped in different colors and joined into one HTML string,
		// so a single TextView shows both colors.
		brandText.setText(Html.fromHtml(MyMobileFragment.wrapWithColor("适用品牌：", ScreenDimens.secondaryTextColor) + MyMobileFragment.wrapWithColor(brand, ScreenDimens.primaryTextColor)));
		brandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.bodyTextSize);
		brandText.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[30], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
		
		TextView flowText = (TextView)view.findViewById(R.id.score);
		flowText.setCompoundDrawables(drawable, null, null, null);
		flowText.setCompoundDrawablePadding(ScreenDimens.scaleTable[12]);
		flowText.setText(Html.fromHtml(MyMobileFragment.wrapWithColor("积    分    值：", ScreenDimens.secondaryTextColor) + MyMobileFragment.wrapWithColor(points, ScreenDimens.primaryTextColor)));
		flowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.bodyTextSize);
		flowText.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
		
		TextView desText = (TextView)view.findViewById(R.id.desc);
		desText.setCompoundDrawables(drawable, null, null, null);
		desText.setCompoundDrawablePadding(ScreenDimens.scaleTable[12]);
		desText.setText("积分产品说明：");
		desText.setTextColor(ScreenDimens.secondaryTextColor);
		desText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.bodyTextSize);
		desText.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
		desText.setMaxLines(18);
		
		TextView contentText = (TextView)view.findViewById(R.id.content);
		// The leading spaces indent the first line of the description.
		contentText.setText("        " + description);
		contentText.setTextColor(ScreenDimens.primaryTextColor);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.bodyTextSize);
		contentText.setPadding(ScreenDimens.scaleTable[44], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[30]);

		TextView moreText = (TextView)view.findViewById(R.id.more);
		// The width index is 720 minus both page margins; for example, pageMarginUnits of 20 gives
		// index 680.
		MyMobileFragment.setSize(moreText, ScreenDimens.scaleTable[720 - ScreenDimens.pageMarginUnits * 2], ScreenDimens.scaleTable[90]);
		moreText.setText("立即兑换");
		moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.buttonTextSize);
		// p stays 0 when points is not an integer, so an unparsable cost shows the button for any
		// score of 0 or more. For example, points "500" with score 300 collapses the button, while
		// points "abc" with score 300 shows it.
		int p = 0;
		try {
			p = Integer.parseInt(points);
		} catch(NumberFormatException e) {
		}
		if (score >= p) {
			moreText.setBackgroundResource(R.drawable.bigbutton_off);
			moreText.setOnClickListener(new SmsSendClickListener(this));
		} else {
			// Setting the height to zero hides the button without removing it, and no click
			// listener is attached in this branch.
			MyMobileFragment.setHeight(moreText, 0);
		}
	}
	
	/**
	 * Expects at least six entries and throws ArrayIndexOutOfBoundsException with fewer. Entries 4
	 * and 5 are stored but not read by buildDetailView.
	 */
	public void setDetails(String[] details) {
		title = details[0];
		brand = details[1];
		points = details[2];
		description = details[3];
		extraOne = details[4];
		extraTwo = details[5];
	}
	
	/**
	 * Inner class, so it reaches the activity's handler field; both callbacks send nothing when
	 * handler is null.
	 */
	private class DataCallback implements HttpService.DataListener {

		@Override
		public void loadDataError(int requesterror, String obj) {
			// The text comes from MyMobileFragment.pickMessage, built from the error code and
			// payload, and travels as message.obj.
			String errorText = MyMobileFragment.pickMessage(requesterror, obj);
			if (handler != null) {
				Message message = new Message();
				message.what = 2;
				message.obj = errorText;
				handler.sendMessage(message);
			}
		}

		@Override
		public void loadDataFinish() {
			if (handler != null) handler.sendEmptyMessage(1);
		}

		private DataCallback() {
		}
	}
	
	/**
	 * Created with the activity itself when the instance is constructed, so it already exists
	 * before onCreate sends the request.
	 */
	Handler handler = new ScoreDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Stays null when the extra is missing, and the null is passed on to the request.
		scoreId = intent.getStringExtra("ScoreId");
		// Defaults to 0 when the extra is missing, which hides the redeem button for any cost
		// above 0.
		score = intent.getIntExtra("Score", 0);
		
		// The request has to be built before the cache lookup, because the cache key comes from
		// it.
		scoreRequest = new GoodsDetailRequest(this, new DataCallback(), scoreId);
		String s1 = org.cache.util.DataCache.get(this).getAsString(scoreRequest.cacheKey);
		// show the loading dialog only when nothing is cached yet
		if (s1 == null || s1.length() == 0) showLoading();
		
		// The request is sent even when cached data exists; the cache check only decides whether
		// the dialog is shown.
		scoreRequest.requestDetail(scoreId);

		// shareLayout is inherited from the base activity and is made visible only when it exists.
		if (shareLayout != null) shareLayout.setVisibility(View.VISIBLE);
	}
}
