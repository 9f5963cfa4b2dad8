/*
 * Shows a VIP area screen with the user's points and three tables of exchangeable items: points
 * offers, VIP coupons and alliance coupons. onCreate starts three requests, each wrapped in a
 * VipAreaLoadCallback that posts a numbered message to handler. The three setters fill the points
 * value and the item lists, and getStatusBarHeight builds the header and the three tables from
 * whatever those fields hold when it runs. Tapping a row opens VipExchangeActivity with the table
 * index and the item id. A progress dialog is shown only when one of the requests has nothing
 * stored under its cacheKey, and hideLoading closes it.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.account.VipAllianceCouponRequest;
import com.raldara.ms.ui.account.VipCouponRequest;
import com.raldara.ms.ui.account.VipPointsRequest;
import com.raldara.ms.ui.view.AlertDialogs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VipAreaActivity extends BjBaseFragmentActivity {

	private View contentView;
	private TableAbnormal pointsTable;
	private TableAbnormal couponTable;
	private TableAbnormal thirdPartyTable;
	/**
	 * Shared by all three setters, so whichever setter ran last decides the number shown in the
	 * header.
	 */
	private int points;
	/**
	 * Each table has a main list and an extra list; buildItemViews treats both as lists of
	 * ExchangeItem, and null is allowed and yields no rows.
	 */
	private List pointsItems;
	private List pointsExtraItems;
	private List couponItems;
	private List couponExtraItems;
	private List thirdPartyItems;
	private List thirdPartyExtraItems;
	private VipPointsRequest pointsLoader;
	private VipCouponRequest couponLoader;
	private VipAllianceCouponRequest thirdPartyLoader;

	int tabCount = 0;
	/**
	 * Guard flag so that showLoading opens at most one progress dialog and hideLoading dismisses
	 * only a dialog it opened; repeated calls to either do nothing.
	 */
	private boolean dialogShowing = false;

	private void showLoading() {
		if (!dialogShowing) {
			dialogShowing = true;
			AlertDialogs.showProgress(this, new VipAreaDialogListener(this), null);
		}
	}

	final void hideLoading() {
		if (dialogShowing) {
			dialogShowing = false;
			AlertDialogs.dismissProgress();
		}
	}

	/**
	 * Turns a request's outcome into a message for handler, tagged with the request id given in
	 * onCreate: 1 for points, 2 for coupons, 3 for alliance coupons.
	 */
	private class VipAreaLoadCallback implements AccountManager.BillCallback {

		private final int requestId;

		public VipAreaLoadCallback(int requestID) {
            super();
            this.requestId = requestID;
        }

		@Override
		public void loadDataError(int errorCode, String errorInfo) {
			String errStr = PackageButtonStyler.errorMessage(errorCode, errorInfo);
			if (handler != null) {
				Message msg = new Message();
				// Error messages use the request id offset by 10
				msg.what = requestId + 10;
				// For example, a failed coupon request (id 2) sends what 12 with the formatted
				// error string as obj, while its success sends an empty message with what 2.
				msg.obj = errStr;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void loadDataFinish() {
			if (handler != null) {
				handler.sendEmptyMessage(requestId);
			}
		}
	}

	public static class ExchangeItem {
		public String title;
		public String subtitle;
		public String itemId;
	}

	Handler handler = new VipAreaHandler(this);

	/**
	 * Builds every view on the page from the current field values, so contentView must already be
	 * inflated; each call re-reads points and all six lists.
	 */
	final void getStatusBarHeight() {
		LinearLayout laLayout = (LinearLayout) findViewById(R.id.boundary);
		laLayout.setPadding(Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding);
		TextView timeText = (TextView) findViewById(R.id.time);
		// The query time comes from the device clock when this method runs, not from when the data
		// arrived.
		timeText.setText("查询时间：" + PackageButtonStyler.timeFormat.format(new Date()));
		timeText.setTextColor(Dimens.hintColor);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.smallTextSize);
		timeText.setPadding(0, Dimens.px[10], 0, Dimens.px[20]);

		ImageView imageView = (ImageView) contentView.findViewById(R.id.mobile);
		LinearLayout linearLayout = (LinearLayout) imageView.getParent();
		linearLayout.setPadding(Dimens.px[10], Dimens.px[10], Dimens.px[0], Dimens.px[10]);
		PackageButtonStyler.setSize(imageView, Dimens.px[69], Dimens.px[69]);

		TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
		titleTextView.setText(Html.fromHtml(buildPointsText()));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[28]);

		pointsTable = (TableAbnormal) contentView.findViewById(R.id.table1);
		pointsTable.setTopPadding(Dimens.pagePadding);
		pointsTable.setTitleHeight(Dimens.px[108]);
		pointsTable.setTitle("VIP积分兑换");
		pointsTable.setSubHeight(Dimens.px[110]);
		// Table type 0 is passed down to each row's click listener and becomes the "no" extra for
		// VipExchangeActivity; coupons use 1 and alliance coupons 2.
		pointsTable.setItems(buildItemViews(0, pointsItems), buildItemViews(0, pointsExtraItems));
		// refresh is called last, after the padding, heights, title and items have been set.
		pointsTable.refresh();

		couponTable = (TableAbnormal) contentView.findViewById(R.id.table2);
		couponTable.setTopPadding(Dimens.pagePadding);
		couponTable.setTitleHeight(Dimens.px[108]);
		couponTable.setTitle("VIP专享优惠券");
		couponTable.setSubHeight(Dimens.px[110]);
		couponTable.setItems(buildItemViews(1, couponItems), buildItemViews(1, couponExtraItems));
		couponTable.refresh();

		thirdPartyTable = (TableAbnormal) contentView.findViewById(R.id.table3);
		thirdPartyTable.setTopPadding(Dimens.pagePadding);
		thirdPartyTable.setTitleHeight(Dimens.px[108]);
		thirdPartyTable.setTitle("V盟专享优惠券");
		thirdPartyTable.setSubHeight(Dimens.px[110]);
		thirdPartyTable.setItems(buildItemViews(2, thirdPartyItems), buildItemViews(2, thirdPartyExtraItems));
		thirdPartyTable.refresh();
	}

	/**
	 * Concatenates four colored fragments into markup for Html.fromHtml; with points 350 the last
	 * fragment reads "350分" in the accent color.
	 */
	private String buildPointsText() {
		return PackageButtonStyler.colorText("尊敬的", Dimens.primaryColor) + PackageButtonStyler.colorText("VIP", Dimens.accentColor)
				+ PackageButtonStyler.colorText("客户，您的可用积分为：", Dimens.primaryColor) + PackageButtonStyler.colorText(points + "分", Dimens.accentColor);
	}

	/**
	 * Inflates one row per item, so a null or empty list gives an empty list of views; every
	 * element must be an ExchangeItem or the cast in the loop throws ClassCastException.
	 */
	private List buildItemViews(int type, List items) {
		List views = new ArrayList();
		if (items != null) {
			for (ExchangeItem exchangeItem : (List<ExchangeItem>) items) {
				View itemView = getLayoutInflater().inflate(R.layout.texttextimage, null);
				LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.itemlayout);
				ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
				// Layout params can be null here, so a match-width, wrap-height set is created
				// before the fixed 108 px height is applied.
				if (params == null) {
					params = new ViewGroup.LayoutParams(
			                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				params.height = Dimens.px[108];
				linearLayout.setLayoutParams(params);
				linearLayout.setPadding(Dimens.px[20], Dimens.px[0], Dimens.px[22], Dimens.px[0]);
				linearLayout.setOnClickListener(new ItemClickListener(type, exchangeItem.itemId));
				TextView textView = (TextView) itemView.findViewById(R.id.text1);
				PackageButtonStyler.setWidth(textView, Dimens.px[528]);
				textView.setText(exchangeItem.title);
				textView.setTextColor(Dimens.primaryColor);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[30]);
				TextView subtitleTextView = (TextView) itemView.findViewById(R.id.text2);
				PackageButtonStyler.setWidth(subtitleTextView, Dimens.px[90]);
				subtitleTextView.setText(exchangeItem.subtitle);
				subtitleTextView.setTextColor(Dimens.accentColor);
				subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[30]);
				ImageView lworImageView = (ImageView) itemView.findViewById(R.id.indicator);
				PackageButtonStyler.setSize(lworImageView, Dimens.px[17], Dimens.px[26]);
				lworImageView.setImageResource(R.drawable.flowrightarrow);
				views.add(itemView);
			}
		}
		return views;
	}

	/**
	 * position holds the table type (0, 1 or 2), not a row index; it travels as the "no" extra
	 * together with the item id.
	 */
	private class ItemClickListener implements View.OnClickListener {
		private final int position;
		private final String itemId;

		public ItemClickListener(int position, String itemId) {
			this.position = position;
			this.itemId = itemId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VipAreaActivity.this, VipExchangeActivity.class);
			intent.putExtra("no", position);
			intent.putExtra("id", itemId);
			startActivity(intent);
		}
	}

	/**
	 * Only stores points and lists without touching the views; getStatusBarHeight has to run
	 * afterwards for the change to appear.
	 */
	public void setPointsData(int points0, List items, List extraItems) {
		this.points = points0;
		this.pointsItems = items;
		this.pointsExtraItems = extraItems;
	}

	public void setCouponData(int points0, List items, List extraItems) {
		this.points = points0;
		this.couponItems = items;
		this.couponExtraItems = extraItems;
	}

	public void setThirdPartyData(int points0, List items, List extraItems) {
		this.points = points0;
		this.thirdPartyItems = items;
		this.thirdPartyExtraItems = extraItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("VIP专区", false);

		// contentView must be set before getStatusBarHeight, which looks up the header and the
		// tables inside it.
		contentView = getLayoutInflater().inflate(R.layout.viparea, null);
		addContent(contentView);

		// The loading dialog is shown only if any request has no cached data yet
		boolean needQuery = false;
		// Each request gets its own callback id, and the same ids come back as handler message
		// codes.
		pointsLoader = new VipPointsRequest(this, new VipAreaLoadCallback(1));
		// A null or empty result for any of the three cacheKey lookups sets needQuery.
		String result0 = org.b.a.a.a(this).a(pointsLoader.cacheKey);
		if (result0 == null || result0.length() == 0) {
			needQuery = true;
		}
		couponLoader = new VipCouponRequest(this, new VipAreaLoadCallback(2));
		String result1 = org.b.a.a.a(this).a(couponLoader.cacheKey);
		if (result1 == null || result1.length() == 0) {
			needQuery = true;
		}
		thirdPartyLoader = new VipAllianceCouponRequest(this, new VipAreaLoadCallback(3));
		String result2 = org.b.a.a.a(this).a(thirdPartyLoader.cacheKey);
		if (result2 == null || result2.length() == 0) {
			needQuery = true;
		}
		// loadData is called on all three loaders whether or not needQuery is set; only the dialog
		// depends on it.
		pointsLoader.loadData();
		couponLoader.loadData();
		thirdPartyLoader.loadData();

		tabCount = 3;

		if (needQuery) {
			showLoading();
		}
	}
}
