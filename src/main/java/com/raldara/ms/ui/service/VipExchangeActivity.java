/*
 * Shows one VIP exchange item chosen in VipAreaActivity and lets the user send its redeem command.
 * onCreate reads the "no" and "id" extras and creates a VipExchangeService for them. It shows a
 * progress dialog only when nothing is cached under the service's key, then starts the load. The
 * result reaches the handler as message 1 on success, or 2 with an error text. setExchangeInfo
 * stores the item's fields, getStatusBarHeight renders them into the inflated content, and the
 * button is wired to SmsClickListener.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.VipExchangeService;
import com.raldara.ms.ui.view.DialogUtil;

public class VipExchangeActivity extends BjBaseFragmentActivity {
	private VipExchangeService exchangeLoader;
	private View contentView = null;
	/**
	 * Table index from VipAreaActivity; 0 when the extra is missing.
	 */
	private int exchangeNo = 0;
	private String exchangeId = "";
	private String title = "";
	private String scoreValue = "";
	private String rangeBrand = "";
	private String descInfo = "";
	/**
	 * Package-private; commandText starts empty and smsNumber starts as 10086 until
	 * setExchangeInfo replaces them.
	 */
	String commandText = "";
	String smsNumber = "10086";
	private boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("VIP积分兑换", false);
		addToContent(getLayoutInflater().inflate(R.layout.mycombo, null));
		Intent i = getIntent();
		exchangeNo = i.getIntExtra("no", 0);
		// getStringExtra gives null when the extra is absent, which replaces the empty default.
		exchangeId = i.getStringExtra("id");
		exchangeLoader = new VipExchangeService(this, new ExchangeLoadCallback(), exchangeNo, exchangeId);
		boolean missing = false;
		String cache = org.cache.util.DataCache.get(this).getAsString(exchangeLoader.cacheKey);
		if(cache==null || cache.length() == 0){
			missing = true;
		}
		if(missing){
			showLoading();
		}
		exchangeLoader.load();
	}
	/**
	 * Styles a left-column text with 40-unit padding on its left, as does setLeftHint.
	 */
	private void setLeftLabel(int id, String msg, int color){
		TextView t = (TextView) contentView.findViewById(id);
		t.setText(msg);
		t.setTextColor(color);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
		t.setPadding(ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40], 0, ScreenDimens.scaleTable[20]);
	}
	
	private void setLeftHint(int id, String msg, int color){
		TextView t = (TextView) contentView.findViewById(id);
		t.setText(msg);
		t.setTextColor(color);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
		t.setPadding(ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40], 0, ScreenDimens.scaleTable[20]);
	}
	
	/**
	 * Same styling, but with the 40-unit padding on the right, so value cells line up against the
	 * right edge.
	 */
	private void setRightValue(int id, String msg, int color){
		TextView t = (TextView) contentView.findViewById(id);
		t.setText(msg);
		t.setTextColor(color);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
		t.setPadding(0, ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[20]);
	}
	/**
	 * Renders the stored item fields into the vipexchange layout inside the container.
	 * setExchangeInfo must run first; before that, the texts show their empty defaults.
	 */
	final void getStatusBarHeight(){
		LinearLayout linear = (LinearLayout) findViewById(R.id.boundary);
		linear.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		TextView hidden = (TextView) findViewById(R.id.title);
		MyMobileFragment.setHeight(hidden, 0);
		linear = (LinearLayout) findViewById(R.id.container);
		// contentView is inflated and added only once, so calling this again after a reload
		// updates the same views instead of adding a second copy.
		if(contentView == null){
			contentView = getLayoutInflater().inflate(R.layout.vipexchange, null);
			linear.addView(contentView);
		}
		linear.setPadding(0, 0, 0, ScreenDimens.scaleTable[20]);
		TextView titleView = (TextView) contentView.findViewById(R.id.title);
		MyMobileFragment.setHeight(titleView, ScreenDimens.scaleTable[96]);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
		titleView.setCompoundDrawablePadding(ScreenDimens.scaleTable[12]);
		linear = (LinearLayout) contentView.findViewById(R.id.titleline);
		MyMobileFragment.setHeight(linear, 2);
		linear.setBackgroundColor(ScreenDimens.colorBlueMid);
		
		// 积分
		setLeftHint(R.id.score, "积分值", ScreenDimens.colorDarkGrey);
		setRightValue(R.id.scorevalue, scoreValue, ScreenDimens.colorBlueMid);
		// 使用范围
		setLeftLabel(R.id.range, "适用范围", ScreenDimens.colorDarkGrey);
		setLeftHint(R.id.rangeleft, "适用品牌", ScreenDimens.colorGreyText);
		setRightValue(R.id.rangeright, rangeBrand, ScreenDimens.colorBlueMid);
		// 积分商品
		setLeftLabel(R.id.desc, "积分产品说明", ScreenDimens.colorDarkGrey);
		setLeftLabel(R.id.descinfo, descInfo, ScreenDimens.colorGreyText);
		// 短信指令
		setLeftLabel(R.id.command, "短信指令", ScreenDimens.colorDarkGrey);
		setLeftHint(R.id.commandleft, "兑换指令(发送至10086)", ScreenDimens.colorGreyText);
		setRightValue(R.id.commandright, commandText, ScreenDimens.colorBlueMid);
		TextView t = (TextView) findViewById(R.id.more);
		MyMobileFragment.setSize(t, ScreenDimens.scaleTable[680], ScreenDimens.scaleTable[90]);
		t.setText("立即兑换");
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		// Tapping the button hands this activity to SmsClickListener.
		t.setOnClickListener(new SmsClickListener(this));
	}

	/**
	 * The loading flag keeps the dialog to one at a time; its ExitClickListener receives this
	 * activity.
	 */
	private void showLoading(){
		if(!loading){
			loading = true;
			DialogUtil.showProgress(this, new ExitClickListener(this), null);
		}
	}
	final void hideLoading(){
		if(loading){
			loading = false;
			DialogUtil.dismissProgress();
		}
	}
	/**
	 * Created by the field initializer, before onCreate starts the load; it receives message 1 or
	 * 2 from ExchangeLoadCallback.
	 */
	Handler handler = new VipExchangeHandler(this);
	/**
	 * Stores all six values; nothing changes on screen until getStatusBarHeight runs.
	 */
	public void setExchangeInfo(String title,String scoreValue,String rangeBrand,String descInfo,String commandText,String smsNumber){
		this.title = title;
		this.scoreValue = scoreValue;
		this.rangeBrand = rangeBrand;
		this.descInfo = descInfo;
		this.commandText = commandText;
		this.smsNumber = smsNumber;
	}
	private class ExchangeLoadCallback implements HttpService.DataListener {

		@Override
		public void loadDataError(int code, String msg) {
			String text = MyMobileFragment.pickMessage(code, msg);
			if (handler != null) {
				Message message = new Message();
				// A what of 2 marks an error and carries the text that pickMessage chose from the
				// code and message.
				message.what = 2;
				message.obj = text;
				handler.sendMessage(message);
			}
		}

		@Override
		public void loadDataFinish() {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
