/*
 * Shows the VIP area: a header with the customer's points and three tables of exchange items, each
 * filled by its own loader. onCreate starts all three loads and shows one progress dialog if any
 * loader has no cached data. Each loader reports through an ExchangeLoadListener tagged 1, 2 or 3.
 * That listener posts message 1-3 on success, or 11-13 with an error text, to the handler. The
 * setPointsData, setCouponData and setBrandData setters store the lists, and getStatusBarHeight
 * renders the header and tables from them. Tapping a row opens VipExchangeActivity with the table
 * index and the item id.
 */
package com.raldara.ms.ui.service;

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

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.VGiftListLoader;
import com.raldara.ms.ui.request.VipCouponListLoader;
import com.raldara.ms.ui.request.VipGoodsListService;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VipAreaActivity extends BjBaseFragmentActivity {
	private View rootView;
    private TableAbnormal pointsTable;
    private TableAbnormal couponTable;
    private TableAbnormal brandCouponTable;
    private VipGoodsListService pointsLoader;
    private VipCouponListLoader couponLoader;
    private VGiftListLoader brandCouponLoader;
    private int points;
    private List pointsNames;
    private List pointsValues;
    private List couponNames;
    private List couponValues;
    private List brandNames;
    private List brandValues;
    /**
     * Set to 3 only after all three loads have been started.
     */
    int loaderCount=0;
    /**
     * Guards showLoading and hideLoading, so the progress dialog is shown at most once and
     * dismissed only when it is showing.
     */
    private boolean loading = false;
    /**
     * One table row: the title goes on the left, the subtitle on the right, and the id is passed
     * on to the exchange screen.
     */
    public static class ExchangeItem{
    	public String title;
    	public String subtitle;
    	public String id;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("VIP专区", false);
		rootView = getLayoutInflater().inflate(R.layout.viparea, null);
		addToContent(rootView);
		pointsLoader = new VipGoodsListService(this, new ExchangeLoadListener(1));
		// One flag covers all three loaders, so the dialog appears once even when several caches
		// are empty.
		boolean missing = false;
		// the loading dialog is only shown when a loader has no cached data yet
		String cache = org.cache.util.DataCache.get(this).getAsString(pointsLoader.cacheKey);
		if(cache==null || cache.length() == 0){
			missing = true;
		}
		couponLoader = new VipCouponListLoader(this, new ExchangeLoadListener(2));
		cache = org.cache.util.DataCache.get(this).getAsString(couponLoader.cacheKey);
		if(cache==null || cache.length() == 0){
			missing = true;
		}
		brandCouponLoader = new VGiftListLoader(this, new ExchangeLoadListener(3));
		cache = org.cache.util.DataCache.get(this).getAsString(brandCouponLoader.cacheKey);
		if(cache==null || cache.length() == 0){
			missing = true;
		}
		pointsLoader.load();
		couponLoader.fetch();
		brandCouponLoader.fetch();
		loaderCount = 3;
		if(missing){
			showLoading();
		}
	}
	/**
	 * Renders the screen from the stored fields: padding, query time, the points header, then the
	 * three tables, whose rows buildRows makes with table index 0, 1 or 2. It reads the lists as
	 * they are at call time, so the setters must run first; a null list gives an empty table.
	 */
	final void getStatusBarHeight(){
		LinearLayout linear=(LinearLayout)findViewById(R.id.boundary);
		linear.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		TextView t;
		t = (TextView)findViewById(R.id.time);
		// The query time is the moment of rendering, formatted with MyMobileFragment.dateFormat.
		t.setText("查询时间："+MyMobileFragment.dateFormat.format(new Date()));
		t.setTextColor(ScreenDimens.colorGreyMid);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24b);
		t.setPadding(0, ScreenDimens.scaleTable[10], 0, ScreenDimens.scaleTable[20]);
		ImageView img = (ImageView)rootView.findViewById(R.id.mobile);
		linear = (LinearLayout)img.getParent();
		linear.setPadding(ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[10]);
		MyMobileFragment.setSize(img, ScreenDimens.scaleTable[69], ScreenDimens.scaleTable[69]);
		t = (TextView)rootView.findViewById(R.id.title);
		// buildHeaderText returns HTML fragments, so the text goes through Html.fromHtml to show
		// the colors.
		t.setText(Html.fromHtml(buildHeaderText()));
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
		
		pointsTable = (TableAbnormal) rootView.findViewById(R.id.table1);
		pointsTable.setTopPadding(ScreenDimens.dimen12Scaled);
		pointsTable.setTitleHeight(ScreenDimens.scaleTable[108]);
		pointsTable.setTitle("VIP积分兑换");
		pointsTable.setItemHeight(ScreenDimens.scaleTable[110]);
		pointsTable.setItems(buildRows(0,pointsNames), buildRows(0,pointsValues));
		pointsTable.updateViews();
		
		couponTable = (TableAbnormal) rootView.findViewById(R.id.table2);
		couponTable.setTopPadding(ScreenDimens.dimen12Scaled);
		couponTable.setTitleHeight(ScreenDimens.scaleTable[108]);
		couponTable.setTitle("VIP专享优惠券");
		couponTable.setItemHeight(ScreenDimens.scaleTable[110]);
		couponTable.setItems(buildRows(1,couponNames), buildRows(1,couponValues));
		couponTable.updateViews();
		
		brandCouponTable = (TableAbnormal) rootView.findViewById(R.id.table3);
		brandCouponTable.setTopPadding(ScreenDimens.dimen12Scaled);
		brandCouponTable.setTitleHeight(ScreenDimens.scaleTable[108]);
		brandCouponTable.setTitle("V盟专享优惠券");
		brandCouponTable.setItemHeight(ScreenDimens.scaleTable[110]);
		brandCouponTable.setItems(buildRows(2,brandNames), buildRows(2,brandValues));
		brandCouponTable.updateViews();
	}
	/**
	 * Joins four colored fragments; for example, with points 1200 the last fragment wraps the text
	 * "1200分".
	 */
	private String buildHeaderText(){
		return MyMobileFragment.wrapWithColor("尊敬的", ScreenDimens.colorDarkGrey)+
				MyMobileFragment.wrapWithColor("VIP", ScreenDimens.colorBlueMid)+
				MyMobileFragment.wrapWithColor("客户，您的可用积分为：", ScreenDimens.colorDarkGrey)+
				MyMobileFragment.wrapWithColor(points+"分", ScreenDimens.colorBlueMid);
	}
	/**
	 * The type given here (1, 2 or 3) tells the handler which loader reported.
	 */
	private class ExchangeLoadListener implements HttpService.DataListener {
		private final int type;
		public ExchangeLoadListener(int t){
			this.type = t;
		}
		@Override
		public void loadDataError(int code, String msg) {
			String text = MyMobileFragment.pickMessage(code, msg);
			if (handler != null) {
				Message message = new Message();
				// Errors use what = type + 10, so the coupon loader (type 2) sends 12. The message
				// carries the text pickMessage chose from the code and message.
				message.what = type+10;
				message.obj = text;
				handler.sendMessage(message);
			}
		}

		@Override
		public void loadDataFinish() {
			if (handler != null) {
				// Success is an empty message whose what equals the type.
				handler.sendEmptyMessage(type);
			}
		}
	}
	/**
	 * Opens the exchange screen with the extras "no" (table index 0-2) and "id";
	 * VipExchangeActivity reads both to start its own load.
	 */
	private class ExchangeClickListener implements View.OnClickListener{
		private final int index;
		private final String id;
		public ExchangeClickListener(int ind, String exchId){
			index = ind;
			id = exchId;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VipAreaActivity.this, VipExchangeActivity.class);
			intent.putExtra("no", index);
			intent.putExtra("id", id);
			startActivity(intent);
		}
		
	}
	/**
	 * Inflates one clickable row per entry and returns the row views, not the data. Each entry
	 * must be an ExchangeItem, or the cast throws ClassCastException; a null list gives an empty
	 * result.
	 */
	private List buildRows(int type, List list){
		List adapter = new ArrayList();
		if(list != null){
			for(Object entry : list){
				ExchangeItem item = (ExchangeItem)entry;
				View row = getLayoutInflater().inflate(R.layout.texttextimage, null);
				LinearLayout linear = (LinearLayout) row.findViewById(R.id.itemlayout);
				ViewGroup.LayoutParams lp = linear.getLayoutParams();
				// A view inflated without a parent can lack layout params, so a default is created
				// before the height is set.
				if(lp == null){
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				lp.height = ScreenDimens.scaleTable[108];
				linear.setLayoutParams(lp);
				linear.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[0]);
				// Here type is the table index 0-2, not the listener type 1-3.
				linear.setOnClickListener(new ExchangeClickListener(type, item.id));
				TextView t;
				t = (TextView) row.findViewById(R.id.text1);
				MyMobileFragment.setWidth(t, ScreenDimens.scaleTable[528]);
				t.setText(item.title);
				t.setTextColor(ScreenDimens.colorDarkGrey);
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
				
				t = (TextView) row.findViewById(R.id.text2);
				MyMobileFragment.setWidth(t, ScreenDimens.scaleTable[90]);
				t.setText(item.subtitle);
				t.setTextColor(ScreenDimens.colorBlueMid);
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
				
				ImageView img = (ImageView) row.findViewById(R.id.indicator);
				MyMobileFragment.setSize(img, ScreenDimens.scaleTable[17], ScreenDimens.scaleTable[26]);
				img.setImageResource(R.drawable.arrow);
				adapter.add(row);
			}
		}
		return adapter;
	}
	private void showLoading(){
		if(!loading){
			loading = true;
			DialogUtil.showProgress(this, new VipAreaCloseListener(this), null);
		}
	}
	final void hideLoading(){
		if(loading){
			loading = false;
			DialogUtil.dismissProgress();
		}
	}
	/**
	 * Created by the field initializer, so it exists before onCreate starts any loader; it
	 * receives every message from ExchangeLoadListener.
	 */
	Handler handler = new VipAreaHandler(this);
	/**
	 * Each of the three setters also overwrites points, so the header shows the value from
	 * whichever setter ran last.
	 */
	public void setPointsData(int points,List pointsNames,List pointsValues){
		this.points = points;
		this.pointsNames = pointsNames;
		this.pointsValues = pointsValues;
	}

	public void setCouponData(int points,List couponNames,List couponValues){
		this.points = points;
		this.couponNames = couponNames;
		this.couponValues = couponValues;
	}
	public void setBrandData(int points,List brandNames,List brandValues){
		this.points = points;
		this.brandNames = brandNames;
		this.brandValues = brandValues;
	}
}
