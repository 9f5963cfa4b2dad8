/*
 * Builds a scrolling page with a package list above an order card. onCreate reads pkgType from the
 * intent extras: 1 selects the shared family PackageList and a PackageQueryTask started with
 * "188", and any other value selects the 4G list and an OrderQueryTask. Both tasks fill
 * packageInfo and report to queryCallback. If a task fails to start, a dialog bound to
 * orderClickListener is shown. buildPackageList and getStatusBarHeight each clear their container
 * before adding views, so each can be called again to redraw its part from the current data.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.FamilyRequest;
import com.raldara.ms.ui.account.OrderQueryTask;
import com.raldara.ms.ui.account.PackageQueryTask;
import com.raldara.ms.ui.account.RequestTask.BillCallback;
import com.raldara.ms.ui.entity.PackageList;
import com.raldara.ms.ui.view.AlertDialogs;
import com.raldara.ms.ui.view.GroupView;

import java.util.Vector;

public class AndFamilyOnlineActivity extends BjBaseActivity{
	private ScrollView scrollView;
	
	private LinearLayout rootLayout5;
	private LinearLayout packageListLayout;
	private LinearLayout headerLayout;
	
	boolean loading = false;
	PackageList packageInfo;
	int pkgType;
	private int retryCount = 0;
	FamilyRequest queryTask = null;
	
	final BillCallback queryCallback = new PackageQueryCallback(this);
	View.OnClickListener orderClickListener = new DialogRetryListener(this);
	final BillCallback listCallback = new PackageListCallback(this);
	Handler messageHandler = new PackageMessageHandler(this);
	
	/**
	 * Rebuilds the order card: a logo, a text column with the name and the tariff, and an order
	 * button, laid out in a horizontal row.
	 */
	final void getStatusBarHeight() {
		headerLayout.removeAllViews();
		Dimens
				.setRoundBackground(headerLayout, Dimens.cardColor, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius,
						Dimens.cornerRadius, Dimens.strokeColor, 1);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp1.setMargins(0, Dimens.spacingSmall, 0, 0);
		headerLayout.setLayoutParams(llp1);
		headerLayout.setPadding(Dimens.spacingSmall, Dimens.spacingSmall, Dimens.spacingSmall, Dimens.spacingSmall);
		
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.andf_tuijian_logo);
		headerLayout.addView(imageView);
		
		LinearLayout msgLayout = new LinearLayout(this);
		msgLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text column take all leftover width, which pushes the fixed 82x32 dp
		// button to the right edge.
		llp2.weight = 1.0f;
		msgLayout.setLayoutParams(llp2);
		msgLayout.setPadding(Dimens.spacingSmall, 0, Dimens.spacingSmall, 0);
		TextView textView = new TextView(this);
		textView.setTextSize(0, Dimens.textSizeNormal);
		textView.setText("和家庭");
		msgLayout.addView(textView);
		
		TextView priceText = new TextView(this);
		priceText.setTextSize(13);
		priceText.setTextColor(getResources().getColor(R.color.setup_text_gray));
		msgLayout.addView(priceText);
		headerLayout.addView(msgLayout);
		
		TextView orderButton = new TextView(this);
		orderButton.setLayoutParams(new LinearLayout.LayoutParams(Dimens.dip2px(82.0f), Dimens.dip2px(32.0f)));
		orderButton.setBackgroundResource(R.drawable.busi_auxi_num_del_button);
		orderButton.setText("立即订购");
		orderButton.setTextColor(Dimens.buttonTextColor);
		orderButton.setGravity(Gravity.CENTER);
		orderButton.setTextSize(0, Dimens.textSizeNormal);

        headerLayout.addView(orderButton);
		// An empty tariffDesc falls back to a fixed tariff text. A null value would throw here,
		// because length() is called directly.
		if(BjApplication.familyConfig.tariffDesc.length() == 0)
			priceText.setText("资费：开通免费，添加副卡10元/月/副卡一人付费，流量共享，通话免费");
		else
			priceText.setText(BjApplication.familyConfig.tariffDesc);
		// A new listener is attached on every rebuild, so it never refers to buttons from an
		// earlier call.
		orderButton.setOnClickListener(new OrderClickListener2(this));
	}
	
	/**
	 * Clears the list area, adds an intro text only when pkgType is 1, then wraps one clickable
	 * row per entry of packageInfo.items in a single GroupView.
	 */
	final void buildPackageList() {
		packageListLayout.removeAllViews();
		if(pkgType == 1) {
			TextView textView = new TextView(this);
			textView.setPadding(Dimens.spacingMedium,Dimens.spacingMedium, Dimens.spacingMedium, Dimens.spacingMedium);
			textView.setText(getResources().getString(R.string.client_msg_hejt_4glist_text));
			textView.setTextColor(getResources().getColor(R.color.setup_text_gray));
			textView.setTextSize(13.0f);
			packageListLayout.addView(textView);
		}
		GroupView groupView = new GroupView(AndFamilyOnlineActivity.this);
		// -1 and -2 are the platform values for MATCH_PARENT and WRAP_CONTENT: full width and
		// content height.
		RelativeLayout.LayoutParams reParam = new RelativeLayout.LayoutParams(-1, -2);
		reParam.setMargins(0, Dimens.spacingSmall, 0, Dimens.spacingSmall);
		
		groupView.setLayoutParams(reParam);
		groupView.setTitle("和4G套餐");
		for(PackageList.PackageItem item : (Vector<PackageList.PackageItem>) packageInfo.items) {
			TextView textItem = new TextView(this);
			textItem.setText(item.name);
			textItem.setTextSize(0, Dimens.textSizeNormal);

	        ImageView movecol = new ImageView(this);	        
	        
	        movecol.setBackgroundResource(R.drawable.setup_arrow);
	        // The arrow is two thirds as wide as it is tall, using integer division. For example,
	        // textSizeNormal 30 gives 20x30, and 28 gives 56/3 = 18 wide by 28 tall.
	        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(Dimens.textSizeNormal*2/3,Dimens.textSizeNormal);
	        mlp.addRule(RelativeLayout.CENTER_VERTICAL);
	        mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        movecol.setLayoutParams(mlp);
			
			RelativeLayout layout = new RelativeLayout(this);
			layout.addView(textItem);
			layout.addView(movecol);
			// The vertical padding reuses the text size, so row height scales with the font.
			layout.setPadding(Dimens.spacingMedium,Dimens.textSizeNormal,Dimens.spacingMedium,Dimens.textSizeNormal);
			// The row carries its item both as the tag and in its own listener, so each click
			// knows which package was chosen.
			layout.setTag(item);
			layout.setOnClickListener(new PackageClickListener(this, item));
			groupView.addItem(layout);
		}
		packageListLayout.addView(groupView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is missing, which leads to the 4G branch. A missing
		// extras Bundle would make b null.
		pkgType = b.getInt("pkgType");
		if(pkgType == 1) {
			updateTitle("和家庭",false);
		} else {
			updateTitle("和4G套餐",false);
		}
        
        scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setPadding(Dimens.spacingSmall,Dimens.spacingSmall,Dimens.spacingSmall,Dimens.spacingSmall);
		rootLayout5 = new LinearLayout(this);
		rootLayout5.setOrientation(LinearLayout.VERTICAL);
		packageListLayout = new LinearLayout(this);
		packageListLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// The package list is added first, so it appears above the order card.
		rootLayout5.addView(packageListLayout);
		rootLayout5.addView(headerLayout);
		scrollView.addView(rootLayout5);
		
		if(pkgType == 1) {
			packageInfo = BjApplication.familyPackages;
			PackageQueryTask task = new PackageQueryTask(AndFamilyOnlineActivity.this,packageInfo,queryCallback);
			// start returns false when the query could not be launched. In that case only the
			// dialog reacts, and the page stays empty.
			boolean startSucc = task.start("188");
			if(!startSucc){
				AlertDialogs.showDialog(this,orderClickListener,null);
			}
		} else {
			packageInfo = BjApplication.fourGPackages;
			OrderQueryTask task = new OrderQueryTask(this, packageInfo, queryCallback);
			if(!task.start()) {
				AlertDialogs.showDialog(this,orderClickListener,null);
			}
		}
		
		// The scroll view is added whether or not the task started; its inner layouts are filled
		// later by the build methods.
		this.addContent(scrollView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
