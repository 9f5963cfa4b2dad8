/*
 * Shows a list of packages the user can switch to, lets one row be picked, and reports the outcome
 * in a dialog. onCreate styles the inflated layout and fills packageData from the list already
 * held on BjApplication through loadPackages. showPackages then turns each PackageItem into a
 * PackageItemView row, adding it to contentLayout and to itemViews. Each row handles its own
 * clicks through an ItemCheckListener and also stores the shared itemClickListener, while the
 * confirm button gets a ConfirmChangeListener. showSuccess and showChangeFailure show the result
 * dialog and send a tracking event tagged with productCode and a result of 99 or -99.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ChgPkgServListEntity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Vector;

public class ChangePackageActivity extends BjBaseActivity {
	private TextView titleView3 = null;
	private TextView subtitleView = null;
	/**
	 * Package-private, like itemViews and productCode, so classes in this package that receive the
	 * activity can reach it directly.
	 */
	TextView confirmButton = null;
	private TextView remarkView1 = null;
	private TextView remarkView2 = null;

	private LinearLayout contentLayout = null;
	
	/**
	 * Created in onCreate before loadPackages runs. Both loadPackages and showPackages dereference
	 * it, so calling either earlier throws NullPointerException.
	 */
	private PackageData packageData = null;
	private View.OnClickListener itemClickListener = null;
	/**
	 * Holds the rows in the same order as packageData.items, so index i here matches index i of
	 * the item list.
	 */
	Vector<PackageItemView> itemViews = null;

	/**
	 * Sent as the paramSiN value of both tracking events. It starts empty and is not assigned
	 * anywhere in this class.
	 */
	String productCode = "";

	/**
	 * One selectable option; productCode carries the option's bizcode from the loaded list.
	 */
	public class PackageItem {
		String name = "";
		String description = "";
		String productCode = "";
	}
	
	public class PackageData {
		String title = "";
		/**
		 * Raw Vector that loadPackages fills with PackageItem objects. showPackages casts every
		 * element back, so any other type stored here throws ClassCastException.
		 */
		Vector items = new Vector();
	}
	
	/**
	 * One row: an optional top divider, a dot on the left, the option name, and a select icon on
	 * the right, with the selected state kept in the selected field.
	 */
	class PackageItemView extends RelativeLayout {
		private ImageView topLine = null;
		private TextView nameView = null;
		private ImageView dotView = null;
		private ImageView arrowView = null;
		private Context context = null;
		private PackageItem info = null;
		private boolean showDivider = true;
		boolean selected = false;
		private OnClickListener clickListener = null;
		/**
		 * Stored from the constructor but not attached to the view; the row's own click handling
		 * goes through clickListener.
		 */
		OnClickListener externalClickListener = null;
		
		public PackageItemView(Context context, PackageItem info, boolean showDivider, OnClickListener externalClickListener) {
			super(context);
			this.context = context;
			this.info = info;
			this.showDivider = showDivider;
			this.externalClickListener = externalClickListener;
			buildLayout();
			// The layout is built first so the dot and arrow views exist before the listener,
			// which is given this row and the activity, can receive a click.
			clickListener = new ItemCheckListener(this, ChangePackageActivity.this);
			setOnClickListener(clickListener);
		}

		private void buildLayout() {
			// Fixed row height of 93 units passed through scaleToScreen, the same height given to
			// subtitleView in onCreate.
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, ScreenDimens
							.scaleToScreen(93));
			setLayoutParams(layoutParams);
			LayoutParams layoutParams2;

			// showPackages passes false for the first row only, so the list has no line at its top
			// edge.
			if (showDivider) {
				topLine = new ImageView(context);
				layoutParams2 = new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams2.topMargin = ScreenDimens.scaleToScreen(1);
				topLine.setLayoutParams(layoutParams2);
				topLine.setScaleType(ImageView.ScaleType.FIT_XY);
				topLine.setImageResource(R.drawable.linex);
				addView(topLine, layoutParams2);
			}
			
			dotView = new ImageView(context);
			layoutParams2 = new LayoutParams(ScreenDimens
					.scaleToScreen(12), 								
			ScreenDimens.scaleToScreen(12));
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams2.leftMargin = ScreenDimens.dimen10;
			dotView.setLayoutParams(layoutParams2);
			// Id 1 is the anchor for nameView's RIGHT_OF rule below. Changing it here without
			// changing that rule breaks where the name is placed.
			dotView.setId(1);
			dotView.setScaleType(ImageView.ScaleType.FIT_XY);
			dotView.setImageResource(R.drawable.graypoint);
			addView(dotView, layoutParams2);

			nameView = new TextView(context);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenDimens.dimen24b);
			nameView.setTextColor(ScreenDimens.colorGreyText);
			LayoutParams layoutParams3 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams3.addRule(RelativeLayout.RIGHT_OF, 1);
			layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams3.leftMargin = ScreenDimens.dimen10;
			nameView.setLayoutParams(layoutParams3);
			addView(nameView, layoutParams3);

			arrowView = new ImageView(context);
			layoutParams3 = new LayoutParams(ScreenDimens
					.scaleToScreen(40), 								
			ScreenDimens.scaleToScreen(40));
			layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams3.rightMargin = ScreenDimens.dimen10;

			arrowView.setLayoutParams(layoutParams3);
			arrowView.setImageResource(R.drawable.list_unselect_icon);			
			arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(arrowView, layoutParams3);

			nameView.setText(info.name);
		}
		
		/**
		 * Swaps both icons to show the state: greenpoint and list_select_icon when selected,
		 * graydot and list_unselect_icon otherwise. It changes only this row, so keeping just one
		 * row selected is up to the caller.
		 */
		public void setItemSelected(boolean selected){
			this.selected = selected;
			if(selected){
				dotView.setImageResource(R.drawable.greenpoint);
				arrowView.setImageResource(R.drawable.list_select_icon);
			}else{
				dotView.setImageResource(R.drawable.graydot);
				arrowView.setImageResource(R.drawable.list_unselect_icon);
			}
		}
		
		public boolean isItemSelected(){
			return selected;
		}
		
		public PackageItem getInfo(){
			return info;
		}
	}
	
	/**
	 * These four are built during construction, before onCreate, and each gets only a reference to
	 * this activity; none of the views exist yet at that point.
	 */
	final View.OnClickListener clickListener4 = new SubmitChangeListener(
			ChangePackageActivity.this);

	/**
	 * Passed as the button listener of the success dialog in showSuccess.
	 */
	private final View.OnClickListener successListener = new ChangePackageFinishListener(
			ChangePackageActivity.this);

	final Handler handler = new ChangePackageHandler(
			ChangePackageActivity.this);

	final HttpService.DataListener resultCallback = new PackageLoadCallback(
			ChangePackageActivity.this);

	/**
	 * Picks the dialog text by case. Error code 10001 shows the server's message as it is.
	 * Otherwise, a message containing the host-resolve failure text shows the no-network string,
	 * and anything else shows the common error string. A null message with a code other than 10001
	 * throws at indexOf.
	 */
	void showChangeFailure(int errorCode, String message) {

		String netMsg = getResources().getString(R.string.client_msg_nonet);
		String commMsg = getResources().getString(R.string.client_msg_common);
		
		if(errorCode == 10001){
			DialogUtil.showResultDialog(this, R.drawable.dinggou_failed, "变更失败", message, "确定", null);
		}else if(message.indexOf("Unable to resolve host") != -1){
			DialogUtil.showResultDialog(this, R.drawable.dinggou_failed, "变更失败", netMsg, "确定", null);			
		}else{
			DialogUtil.showResultDialog(this, R.drawable.dinggou_failed, "变更失败", commMsg, "确定", null);			
		}
		
		// Failure events carry -99 as paramSiX and success events carry 99, both with productCode
		// as paramSiN.
		HashMap<String, String> tracerInfo = new HashMap<String, String>();
		tracerInfo.put(WebtrendsTracker.paramSiN, productCode );
		tracerInfo.put(WebtrendsTracker.paramSiX, "-99");
		
		WebtrendsTracker.trackButtonClick(tracerInfo);
	}

	/**
	 * The success dialog has an empty message and attaches successListener to its button, while
	 * the failure dialog passes null there.
	 */
	final void showSuccess() {
		DialogUtil.showResultDialog(ChangePackageActivity.this, R.drawable.dinggou_successed,
				getResources().getString(R.string.client_msg_taocan_biangeng_success),
				"", "确定", successListener);
		
		HashMap<String, String> tracerInfo = new HashMap<String, String>();
		tracerInfo.put(WebtrendsTracker.paramSiN, productCode );
		tracerInfo.put(WebtrendsTracker.paramSiX, "99");
		
		WebtrendsTracker.trackButtonClick(tracerInfo);
	}

	
	
	private void loadPackages() {
		// Reads the list held on BjApplication, which must already be filled before this activity
		// opens; a null entity or a null options list throws here.
		ChgPkgServListEntity data  = BjApplication.chgPkgServList;
		// The title comes from the entity's descr. Items are appended after any already present,
		// since the vector is not cleared.
		packageData.title = data.descr;
		
		PackageItem item ;
		// Each option maps descr to description, name to name and bizcode to productCode, keeping
		// the list's order. For example, three options give three PackageItems at indexes 0 to 2.
		for (int i=0; i< data.options.size(); i++ ) {
			item =  new PackageItem();
			item.description = ((ChgPkgServListEntity.PackageOption) data.options.get(i)).descr;
			item.name = ((ChgPkgServListEntity.PackageOption) data.options.get(i)).name;
			item.productCode = ((ChgPkgServListEntity.PackageOption) data.options.get(i)).bizcode;
			packageData.items.add(item);
		}
	
	}

	/**
	 * 加载套餐的具体内容
	 */
	public void showPackages() {

		// set the title
		subtitleView.setText(packageData.title);

		itemViews.clear();
		PackageItem item;
		for (Object param : packageData.items) { // item views
			item = (PackageItem)param;

			// Only the first row skips the divider. For example, with three items, rows 0, 1 and 2
			// get showDivider false, true and true, because itemViews.size() is 0, 1 and 2 when
			// each row is built.
			boolean showDivider = itemViews.size() == 0 ? false : true;
			PackageItemView itemView = new PackageItemView(this, item,
					showDivider, itemClickListener);
			// Each row goes into both the layout and itemViews, so the activity keeps a reference
			// to every row in display order.
			contentLayout.addView(itemView);
			itemViews.add(itemView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstantState) {
		super.onCreate(savedInstantState);
		setTitle("套餐查询及办理", false);
		View view = getLayoutInflater().inflate(R.layout.changepackagemain,
				null);
		addContentView(view);

		// The cast assumes addContentView has attached the view with LinearLayout params; a
		// different or missing params object throws here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		view.setLayoutParams(layoutParams);

		view.setBackgroundColor(ScreenDimens.colorGreyLight2);

		view.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled);

		titleView3 = (TextView) view.findViewById(R.id.changepackagetitle);
		titleView3.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled);
		titleView3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen24);
		titleView3.setTextColor(ScreenDimens.colorDarkGrey);

		subtitleView = (TextView) view
				.findViewById(R.id.changepackagetitle2);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		subtitleView.setTextColor(ScreenDimens.colorDarkGrey);

		ScreenDimens.setViewSize(subtitleView, LinearLayout.LayoutParams.FILL_PARENT,
				ScreenDimens.scaleToScreen(93));

		ScreenDimens.setRoundedBackground(subtitleView,
				Color.parseColor("#f7f7f7"),
				ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10),
				0.0F, 0.0F, 0xFFf7f7f7, 1);

		confirmButton = (TextView) view.findViewById(R.id.changepackagebtn);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
		
		layoutParams1.leftMargin = ScreenDimens.dimen10;
		layoutParams1.rightMargin = ScreenDimens.dimen10;
		
		confirmButton.setLayoutParams(layoutParams1);

		confirmButton.setTextColor(ScreenDimens.colorWhiteHi);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen42);

		remarkView1 = (TextView) view
				.findViewById(R.id.changepackageremark1);
		remarkView2 = (TextView) view
				.findViewById(R.id.changepackageremark2);
		remarkView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen22b);
		remarkView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen22b);
		remarkView1
				.setTextColor(ScreenDimens.colorDarkGrey);
		remarkView2
				.setTextColor(ScreenDimens.colorDarkGrey);

		contentLayout = (LinearLayout) view
				.findViewById(R.id.changpackagecontentlayout);
		ScreenDimens.setRoundedBackground(contentLayout, 0xFFFFFFFF,
				ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10), 0xFFf7f7f7,
				1);

		// These three must exist before loadPackages and showPackages run. The first two are
		// written by those methods, and itemClickListener is handed to every row as it is built.
		packageData = new PackageData();
		itemViews = new Vector<PackageItemView>();
		itemClickListener = new SelectOthersListener(ChangePackageActivity.this);
		confirmButton.setOnClickListener(new ConfirmChangeListener(ChangePackageActivity.this));
		loadPackages();
		showPackages();
	}
}
