/*
 * Lists packages inside a scroll view and adds an order header for the family plan. The pkgType
 * extra picks the title and the data source. Type 1 uses AppState.familyPackages through
 * He4gService.query("188"), and any other value uses AppState.he4gPackages through
 * OnlineServiceQuery.loadFromCache. The shared packageInfo object is handed to the query, and a
 * progress dialog appears only when the call returns false. buildPackageList and
 * getStatusBarHeight rebuild the list and header from scratch and attach click listeners built
 * with this activity.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.request.He4gService;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OnlineServiceQuery;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.Vector;

@SuppressLint("ResourceAsColor")
public class AndFamilyOnlineActivity extends BjBaseActivity {
	int pkgType;
	boolean loading = false;
	private int state = 0;
	FirstFamilyFusionService pendingRequest = null;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private LinearLayout headerLayout;
	private LinearLayout listLayout;

	/**
	 * This is the same object passed to the query in onCreate. buildPackageList reads its items
	 * list.
	 */
	OnlineServiceResult packageInfo;

	final HttpService.DataListener dataCallback = new FamilyOnlineInitListener(this);
	View.OnClickListener cancelListener = new FamilyOnlineCancelListener(this);
	final HttpService.DataListener errorCallback = new FamilyOnlineRetryListener(this);
	Handler handler = new FamilyOnlineHandler(this);


	@SuppressLint("ResourceAsColor")
	final void getStatusBarHeight() {
		// Clearing first makes a repeated build replace the header instead of appending a second
		// copy.
		this.headerLayout.removeAllViews();
		
		ScreenDimens.setRoundedBackground(headerLayout, ScreenDimens.colorPanelBackground, 
				ScreenDimens.defaultCornerRadius, 
				ScreenDimens.defaultCornerRadius, 
				ScreenDimens.defaultCornerRadius, 
				ScreenDimens.defaultCornerRadius, 
				ScreenDimens.colorGreyBorder, 1);
		LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headerLP.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
		headerLayout.setLayoutParams(headerLP);
		headerLayout.setPadding(ScreenDimens.dimen12Scaled, 
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		
		ImageView imgView = new ImageView(this);
	
			imgView.setBackgroundResource(R.drawable.andf_tuijian_logo);
		headerLayout.addView(imgView);
		LinearLayout layout0 = new LinearLayout(this);
		layout0.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layout0LP =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text column take the leftover width, which pushes the order button to
		// the right edge.
		layout0LP.weight = 1;
		layout0.setLayoutParams(layout0LP);
		layout0.setPadding(ScreenDimens.dimen12Scaled, 0, ScreenDimens.dimen12Scaled, 0);
		headerLayout.addView(layout0);
		
		TextView titleView = new TextView(this);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		titleView.setText("和家庭");
		layout0.addView(titleView);

		TextView feeView = new TextView(this);
		// Without a unit, setTextSize uses scaled pixels, while the title beside it uses raw
		// pixels.
		feeView.setTextSize(13);
		feeView.setTextColor(R.color.setup_text_gray);
		layout0.addView(feeView);

		TextView itemView = new TextView(this);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ScreenDimens.toDp(82), ScreenDimens.toDp(32));

		itemView.setLayoutParams(layoutParams);
		itemView.setBackgroundResource(R.drawable.monthon);
		itemView.setText("立即订购");
		itemView.setTextColor(Color.WHITE);
		itemView.setGravity(Gravity.CENTER);
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		headerLayout.addView(itemView);
		feeView.setText("资费：开通免费，添加副卡10元/月/副卡一人付费，流量共享，通话免费");
		itemView.setOnClickListener(new FamilyOnlineDetailClickListener(this));
	}

	@SuppressLint("ResourceAsColor")
	final void buildPackageList() {
		// Cleared on each call, so rebuilding after new data does not duplicate rows.
		this.listLayout.removeAllViews();
		RelativeLayout relativeLayout;
		ImageView imgView;
		// Only the family type gets the explanatory text above the package group.
		if (pkgType == 1) {
			TextView infoText = new TextView(this);
			infoText.setPadding(ScreenDimens.dimen10,ScreenDimens.dimen10,ScreenDimens.dimen10,ScreenDimens.dimen10);
			infoText.setText(getResources().getString(R.string.client_msg_hejt_4glist_text));
			infoText.setTextColor(R.color.setup_text_gray);
			infoText.setTextSize(13);
			this.listLayout.addView(infoText);
		}
		ExpandableHeaderLayout pkgLayout = new ExpandableHeaderLayout(this);
		RelativeLayout.LayoutParams pkgLP =new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pkgLP.setMargins(0, ScreenDimens.dimen12Scaled, 0, ScreenDimens.dimen12Scaled);
		pkgLayout.setLayoutParams(pkgLP);
		pkgLayout.setTitle("和4G套餐");
		// packageInfo must be set and its items must be a Vector. An empty vector still adds the
		// titled group, just with no rows.
		Vector<OnlineServiceResult.OnlineItem> plist = (Vector<OnlineServiceResult.OnlineItem>) this.packageInfo.items;
		for (OnlineServiceResult.OnlineItem item : plist) {
			TextView textView = new TextView(this);
			textView.setText(item.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);

			imgView = new ImageView(this);
			imgView.setBackgroundResource(R.drawable.setup_arrow);
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
					ScreenDimens.dimen26*2/3, ScreenDimens.dimen26);
			arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgView.setLayoutParams(arrowParams);
			
			relativeLayout = new RelativeLayout(this);
			
			relativeLayout.addView(textView);
			relativeLayout.addView(imgView);
			relativeLayout.setPadding(ScreenDimens.dimen10,ScreenDimens.dimen26,ScreenDimens.dimen10,ScreenDimens.dimen26);
			
			// The item is kept both as the row's tag and inside its click listener.
			relativeLayout.setTag(item);
			relativeLayout.setOnClickListener(new FamilyOnlinePackageClickListener(this,item));
			pkgLayout.addContentView(relativeLayout);
		}
		this.listLayout.addView(pkgLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing key reads as 0, so only an explicit 1 selects the family path.
		this.pkgType = bundle.getInt("pkgType");
		if (this.pkgType == 1)
			setTitle("和家庭",false);
		else
			setTitle("和4G套餐",false);
		
		this.scrollView = new ScrollView(this);
		this.scrollView.setVerticalScrollBarEnabled(false);
		this.scrollView.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);

		this.contentLayout = new LinearLayout(this);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);

		this.listLayout = new LinearLayout(this);
		this.listLayout.setOrientation(LinearLayout.VERTICAL);
		this.headerLayout = new LinearLayout(this);
		this.headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.headerLayout.setGravity(Gravity.CENTER_VERTICAL);

		// The list is added before the header, so the header appears below the packages.
		contentLayout.addView(this.listLayout);
		contentLayout.addView(this.headerLayout);

		scrollView.addView(this.contentLayout);
		
		// Stays true unless the chosen query call returns false, and only that case shows the
		// progress dialog.
		boolean isSuc = true;
		if (this.pkgType == 1) {
			packageInfo = AppState.familyPackages;
			He4gService query = new He4gService(this, this.packageInfo, this.dataCallback);
			isSuc = query.query("188");
		} else {
			packageInfo = AppState.he4gPackages;
			OnlineServiceQuery query = new OnlineServiceQuery(this, this.packageInfo, this.dataCallback);
			isSuc = query.loadFromCache();
		}
		if (!isSuc) {
			DialogUtil.showProgressDialog(this, cancelListener, null);
		}
		
		addContentView(scrollView);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
