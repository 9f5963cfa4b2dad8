/*
 * Shows the details of one VIP exchange item chosen in VipAreaActivity. onCreate reads the "no"
 * and "id" extras, creates a VipExchangeDetailRequest and shows a progress dialog only when
 * nothing is stored under its cacheKey. The request's callback posts message 1 to handler on
 * success and message 2 with an error string on failure. setExchangeInfo stores the item's texts,
 * and getStatusBarHeight renders them into the detail layout and wires the exchange button.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.account.VipExchangeDetailRequest;
import com.raldara.ms.ui.view.AlertDialogs;

public class VipExchangeActivity extends BjBaseFragmentActivity {

	private VipExchangeDetailRequest exchangeLoader;

	private View contentView = null;

	private int exchangeNo = 0;
	private String exchangeId = "";
	private String title = "";
	private String scoreValue = "";
	private String rangeText = "";
	private String descText = "";
	String commandText = "";
	/**
	 * Default SMS target, replaced by whatever setExchangeInfo passes.
	 */
	String smsNumber = "10086";

	/**
	 * Same guard as in the area screen: at most one progress dialog is opened, and only that one
	 * is dismissed.
	 */
	private boolean dialogShowing = false;

	private void showLoading() {
		if (!dialogShowing) {
			dialogShowing = true;
			AlertDialogs.showProgress(this, new VipExchangeDialogListener(this), null);
		}
	}

	final void hideLoading() {
		if (dialogShowing) {
			dialogShowing = false;
			AlertDialogs.dismissProgress();
		}
	}

	/**
	 * Only stores the values; they appear once getStatusBarHeight runs.
	 */
	public void setExchangeInfo(String title, String value, String range, String desc, String cmd, String number) {
		this.title = title;
		this.scoreValue = value;
		this.rangeText = range;
		this.descText = desc;
		this.commandText = cmd;
		this.smsNumber = number;
	}

	Handler handler = new VipExchangeHandler(this);

	/**
	 * There is a single request here, so fixed codes are used: 1 when finished and 2 for an error,
	 * with the message text in obj.
	 */
	private class VipExchangeLoadCallback implements AccountManager.BillCallback {

		public VipExchangeLoadCallback() {
            super();
        }

		@Override
		public void loadDataError(int errorCode, String errorInfo) {
			String errStr = PackageButtonStyler.errorMessage(errorCode, errorInfo);
			if (handler != null) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = errStr;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void loadDataFinish() {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Renders the detail page from the stored strings, re-reading them on every call.
	 */
	final void getStatusBarHeight() {
		LinearLayout laLayout = (LinearLayout) findViewById(R.id.boundary);
		laLayout.setPadding(Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding);

		TextView titleText = (TextView) findViewById(R.id.title);
		// The page-level title view is collapsed to zero height; the item title is shown inside
		// the inflated detail layout instead.
		PackageButtonStyler.setHeight(titleText, 0);

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// The detail layout is inflated and added only once; later calls reuse it, so the
		// container never gets a second copy.
		if (contentView == null) {
			contentView = getLayoutInflater().inflate(R.layout.vipexchange, null);
			container.addView(contentView);
		}
		container.setPadding(0, 0, 0, Dimens.px[20]);

		TextView exchangeText = (TextView) contentView.findViewById(R.id.title); 
		PackageButtonStyler.setHeight(exchangeText, Dimens.px[96]);
		exchangeText.setText(title);
		exchangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[30]);
		exchangeText.setCompoundDrawablePadding(Dimens.px[12]);

		LinearLayout line = (LinearLayout) contentView.findViewById(R.id.titleline); 
		// A 2 px accent-colored bar under the item title.
		PackageButtonStyler.setHeight(line, 2);
		line.setBackgroundColor(Dimens.accentColor);

		bindLeftLabel(R.id.score, "积分值", Dimens.primaryColor);
		bindValue(R.id.scorevalue, scoreValue, Dimens.accentColor);
		bindLabel(R.id.range, "适用范围", Dimens.primaryColor);
		bindLeftLabel(R.id.rangeleft, "适用品牌", Dimens.secondaryColor);
		bindValue(R.id.rangeright, rangeText, Dimens.accentColor);
		bindLabel(R.id.desc, "积分产品说明", Dimens.primaryColor);
		bindLabel(R.id.descinfo, descText, Dimens.secondaryColor);
		bindLabel(R.id.command, "短信指令", Dimens.primaryColor);
		bindLeftLabel(R.id.commandleft, "兑换指令(发送至10086)", Dimens.secondaryColor);
		bindValue(R.id.commandright, commandText, Dimens.accentColor);

		TextView payTextView = (TextView) findViewById(R.id.more);
		PackageButtonStyler.setSize(payTextView, Dimens.px[680], Dimens.px[90]);
		payTextView.setText("立即兑换");
		payTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.buttonTextSize);
		payTextView.setOnClickListener(new ExchangeButtonListener(this));
	}

	/**
	 * bindLabel and bindLeftLabel style a text identically, with 40 px left and top padding and 20
	 * px bottom padding.
	 */
	private void bindLabel(int id, String text, int color) {
		TextView scoreText = (TextView) contentView.findViewById(id);
		scoreText.setText(text);
		scoreText.setTextColor(color);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[30]);
		scoreText.setPadding(Dimens.px[40], Dimens.px[40], 0, Dimens.px[20]);
	}

	private void bindLeftLabel(int id, String text, int color) {
		TextView scoreText = (TextView) contentView.findViewById(id);
		scoreText.setText(text);
		scoreText.setTextColor(color);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[30]);
		scoreText.setPadding(Dimens.px[40], Dimens.px[40], 0, Dimens.px[20]);
	}

	/**
	 * Pads on the right instead of the left, so a value is inset from the right edge rather than
	 * the left.
	 */
	private void bindValue(int id, String value, int color) {
		TextView scoreText = (TextView) contentView.findViewById(id);
		scoreText.setText(value);
		scoreText.setTextColor(color);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.px[30]);
		scoreText.setPadding(0, Dimens.px[40], Dimens.px[40], Dimens.px[20]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("VIP积分兑换", false);

		// This local variable shadows the field, which stays null until getStatusBarHeight
		// inflates the detail layout.
		View contentView = getLayoutInflater().inflate(R.layout.mycombo, null);
		addContent(contentView);

		Intent intent = getIntent();
		// "no" falls back to 0 when the extra is missing, while a missing "id" leaves exchangeId
		// null instead of its empty default.
		exchangeNo = intent.getIntExtra("no", 0);
		exchangeId = intent.getStringExtra("id");

		exchangeLoader = new VipExchangeDetailRequest(this, new VipExchangeLoadCallback(), exchangeNo, exchangeId);
		// The loading dialog is shown only if there is no cached data yet
		String result = org.b.a.a.a(this).a(exchangeLoader.cacheKey);
		if (result == null || result.length() == 0) {
			showLoading();
		}
		// The request starts whether or not a stored result exists; only the dialog depends on
		// that check.
		exchangeLoader.loadData();
	}
}
