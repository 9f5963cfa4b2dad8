/*
 * Builds, in code rather than XML, a screen for a service the user already holds, and runs the
 * requests that fill and change it. onCreate reads the intent, builds the views, then starts two
 * queries: the current caiyu text and the related offers. Each request gets its own DataListener,
 * which turns success or failure into a Message on handler. Successes use the MSG_* codes;
 * failures use the negated code, with the error number in arg1 and the text in obj.
 * ColorPrintingResultHandler receives those messages with this activity. pagedResult, indexEntity,
 * indexedList, listItems and subscribeItems are shared between the services and buildView, which
 * can be run again to redraw from them.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.IndexEntity;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.PagedResult;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.QueryCaiyuService;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.request.SetCaiyuService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Vector;

public class ColorPrintingUnsubscribeActivity extends BjBaseActivity {

	/**
	 * What-codes for successful results. Each callback's error path sends the negative of its own
	 * code, for example -101 for a failed caiyu query.
	 */
	private static final int MSG_ORDER_SUCCESS = 100;
	private static final int MSG_CAIYU_SUCCESS = 101;
	private static final int MSG_SET_CAIYU_SUCCESS = 102;
	private static final int MSG_RELATION_SUCCESS = 103;
	private static final int MSG_CANCELSERVICE_SUCCESS = 105;

	/**
	 * Read from the "no" intent extra. It is sent with bizCode when cancelOrder asks to
	 * unsubscribe.
	 */
	private String orderNumber;
	/**
	 * Built in readIntent from bizCode and opened by openDetail in WebActivity.
	 */
	String detailUrl;
	private String pageTitle;
	/**
	 * Filled from string resources by loadStrings.
	 */
	private String commonMsg;
	private String dinggouSuccess;
	private String tuidingSuccess;
	String dinggouText;
	String tuidingText;
	/** 业务简码 **/
	String bizCode;
	/** 最近提交的彩印内容 **/
	String pendingCode;
	/** 业务主名 **/
	String yewuTitle;

	private ScrollView scrollView;
	private LinearLayout rootLayout;
	private RelativeLayout headerLayout;
	private ItemListView itemList;
	private TextView cancelButton;
	private TextView saveButton;
	private TextView orderButton;

	EditText editText;
	ItemAdapter adapter;

	/**
	 * Not assigned anywhere in this class.
	 */
	SubscribeItem selectedItem;

	/**
	 * Raw Vector, read by buildView. Each element is cast to SubscribeItem, so any other type
	 * throws ClassCastException. When it is empty, the expandable offers section is hidden.
	 */
	Vector subscribeItems = new Vector();

	/**
	 * Final because the adapter built in buildView holds this same Vector by reference. Refilling
	 * it in place reaches the list without a new adapter. Elements must be ListItem.
	 */
	final Vector listItems = new Vector();

	/**
	 * Given to QueryCaiyuService in loadCaiyu. buildView shows its token in editText and falls
	 * back to an empty text if the field is null.
	 */
	PagedResult pagedResult = new PagedResult();
	/**
	 * Given to SetCaiyuService by submitCaiyu.
	 */
	final IndexEntity indexEntity = new IndexEntity();
	/**
	 * Given to RelationQueryService, which queries with bizCode.
	 */
	final IndexedList indexedList = new IndexedList();

	private final CancelCallback cancelCallback = new CancelCallback();

	/**
	 * Reports the unsubscribe request started by cancelOrder. Sending through handler moves the
	 * outcome onto the thread that owns the handler's looper, where views may be touched.
	 */
	class CancelCallback implements DataListener {

		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -105;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(MSG_CANCELSERVICE_SUCCESS);
		}

	}

	/**
	 * Listener for OrderService in loadOrderInfo. It sends MSG_ORDER_SUCCESS or -100.
	 */
	private final OrderRequestCallback orderRequestCallback = new OrderRequestCallback();

	class OrderRequestCallback implements DataListener {

		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -100;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(MSG_ORDER_SUCCESS);
		}

	}

	/**
	 * Listener for QueryCaiyuService in loadCaiyu. It sends MSG_CAIYU_SUCCESS or -101.
	 */
	private final CaiyuCallback caiyuCallback = new CaiyuCallback();

	class CaiyuCallback implements DataListener {

		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -101;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(MSG_CAIYU_SUCCESS);
		}

	}

	private final OrderCallback orderCallback = new OrderCallback();

	/**
	 * Serves submitCaiyu's SetCaiyuService, not OrderService, so its codes are
	 * MSG_SET_CAIYU_SUCCESS and -102.
	 */
	class OrderCallback implements DataListener {

		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -102;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(MSG_SET_CAIYU_SUCCESS);
		}

	}

	/**
	 * Listener for the related-offers query in loadRelation. It sends MSG_RELATION_SUCCESS or
	 * -103.
	 */
	private final RelationCallback relationCallback = new RelationCallback();

	class RelationCallback implements DataListener {

		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -103;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(MSG_RELATION_SUCCESS);
		}

	}

	int mode = 2;

	boolean flag = false;

	/**
	 * Declared after the callback fields. They read handler only when a result arrives, and by
	 * then construction has finished. Handler(Callback) binds to the looper of the creating
	 * thread.
	 */
	private final Handler handler = new Handler(new ColorPrintingResultHandler(
			this));

	/**
	 * The ScrollView is created and attached only once. Each later call clears it and rebuilds
	 * every child from the current field values. That includes a new ItemListView and a new
	 * ItemAdapter.
	 */
	final void buildView() {
		if (null == scrollView) {
			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(ScreenDimens.colorBlueStrong);
			addContentView(scrollView);
		}
		// A ScrollView takes a single child. Without clearing it, adding the new rootLayout on a
		// second call would throw IllegalStateException.
		scrollView.removeAllViews();
		rootLayout = new LinearLayout(this);
		rootLayout.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(rootLayout);
		// top text_view
		headerLayout = new RelativeLayout(this);
		headerLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		rootLayout.addView(headerLayout);
		// The whole header row is clickable and hands the click to
		// ColorPrintingRefreshClickListener.
		headerLayout
				.setOnClickListener(new ColorPrintingRefreshClickListener(this));

		TextView textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		textView.setText("您已订购该业务!");
		textView.setTextColor(ScreenDimens.colorBlueMid);
		headerLayout.addView(textView);

		ImageView arrowView = new ImageView(this);
		// This id is the anchor for the LEFT_OF rule below, which places the detail label just
		// left of the arrow. The two values must stay equal.
		arrowView.setId(100);
		arrowView.setBackgroundResource(R.drawable.arrow);
		RelativeLayout.LayoutParams arrowViewLayoutParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleToScreen(26),
				ScreenDimens.scaleToScreen(26));
		arrowViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headerLayout.addView(arrowView, arrowViewLayoutParams);

		TextView detailTextView = new TextView(this);
		detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		detailTextView.setText("详情");
		RelativeLayout.LayoutParams detailLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		detailLayoutParams.addRule(RelativeLayout.LEFT_OF, 100);
		detailLayoutParams.rightMargin = ScreenDimens.dimen12Scaled;
		headerLayout.addView(detailTextView, detailLayoutParams);

		ScreenDimens.setBackgroundStyle(headerLayout,
				ScreenDimens.colorPinkLight, true, false);

		LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llayoutParams.setMargins(0, ScreenDimens.dimen12Scaled * 2, 0,
				ScreenDimens.dimen12Scaled * 2);
		linearLayout2.setLayoutParams(llayoutParams);
		rootLayout.addView(linearLayout2);

		// 标题layout right
		RelativeLayout relativeLayout2 = new RelativeLayout(this);
		relativeLayout2.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2,
				ScreenDimens.dimen12Scaled);
		linearLayout2.addView(relativeLayout2);

		TextView titleButton = new TextView(this);
		titleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		titleButton.setText("当前彩印:");
		titleButton.setTextColor(ScreenDimens.colorBlueMid);
		relativeLayout2.addView(titleButton);

		TextView textView2 = new TextView(this);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		textView2.setText("确定");
		textView2.setTextColor(Color.WHITE);
		textView2.setGravity(Gravity.CENTER);
		textView2.setBackgroundResource(R.drawable.monthon);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout2.addView(textView2, layoutParams2);
		// The confirm button on the current-caiyu row uses ColorPrintingSaveClickListener. The
		// "保存" button further down uses ColorPrintingConfirmClickListener.
		textView2.setOnClickListener(new ColorPrintingSaveClickListener(this));
		ScreenDimens.setRoundedBackground(relativeLayout2,
				ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);

		RelativeLayout relativeLayout3 = new RelativeLayout(this);
		relativeLayout3.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2,
				ScreenDimens.dimen12Scaled);
		linearLayout2.addView(relativeLayout3);

		// EditText layout
		editText = new EditText(this);
		// The BELOW rule on the hint text refers to this id, so the hint sits under the field.
		editText.setId(2001);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		// The field starts read-only. Editing goes through the pen icon's
		// ColorPrintingEditFocusListener.
		editText.setEnabled(false);
		InputFilter[] filters = new InputFilter[1];
		// This limit matches the 65-character hint. It is set before setText, and TextView filters
		// apply to setText too, so a longer token from pagedResult would be shown cut to 65
		// characters.
		filters[0] = new InputFilter.LengthFilter(65);
		editText.setFilters(filters);
		editText.setBackgroundColor(Color.TRANSPARENT);
		if (pagedResult == null) {
			editText.setText("");
		} else {
			editText.setText(pagedResult.token);
		}
		editText.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);

		RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[550],
				LinearLayout.LayoutParams.WRAP_CONTENT);
		editText.setLayoutParams(editLayoutParams);

		relativeLayout3.addView(editText);

		ImageView addView2 = new ImageView(this);
		addView2.setBackgroundResource(R.drawable.icon_pen);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[50], ScreenDimens.scaleTable[50]);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		addView2.setOnClickListener(new ColorPrintingEditFocusListener(this));
		relativeLayout3.addView(addView2, layoutParams1);

		TextView strView = new TextView(this);
		strView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen24);
		strView.setText("温馨提示：彩印内容最长不超过65个字");
		strView.setTextColor(Color.LTGRAY);

		RelativeLayout.LayoutParams strLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		strLayoutParams.addRule(RelativeLayout.BELOW, 2001);
		strLayoutParams.leftMargin = ScreenDimens.dimen10 * 2;
		relativeLayout3.addView(strView, strLayoutParams);
		ScreenDimens.setRoundedBackground(relativeLayout3, Color.WHITE, 0, 0,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0, 0);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(linearLayout);

		// 标题layout right
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setPadding(ScreenDimens.dimen12Scaled * 2,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2,
				ScreenDimens.dimen12Scaled);
		linearLayout.addView(relativeLayout);

		TextView textView1 = new TextView(this);
		textView1
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		textView1.setText("特别推荐:");
		textView1.setTextColor(ScreenDimens.colorBlueMid);

		RelativeLayout.LayoutParams textView1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textView1Params.addRule(RelativeLayout.CENTER_VERTICAL);
		textView1.setLayoutParams(textView1Params);
		relativeLayout.addView(textView1);

		saveButton = new TextView(this);
		saveButton
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		saveButton.setText("保存");
		saveButton.setTextColor(Color.WHITE);
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setBackgroundResource(R.drawable.monthon);
		RelativeLayout.LayoutParams saveButtonParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
		saveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout.addView(saveButton, saveButtonParams);
		// The save button on the recommendation list passes clicks to
		// ColorPrintingConfirmClickListener.
		saveButton.setOnClickListener(new ColorPrintingConfirmClickListener(
				this));
		ScreenDimens.setRoundedBackground(relativeLayout, ScreenDimens.colorPinkLight,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);
		
		// The list sits inside the ScrollView. ItemListView measures every row so the outer view
		// does the scrolling.
		itemList = new ItemListView(this);
		itemList.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		adapter = new ItemAdapter(this, listItems);
		itemList.setAdapter(adapter);
		linearLayout.addView(itemList);

		// click the listitem
		itemList.setOnItemClickListener(new ColorPrintingItemClickListener(
				this));

		// This local ExpandableHeaderLayout hides the headerLayout field. The field keeps pointing
		// at the top RelativeLayout.
		ExpandableHeaderLayout headerLayout;
		headerLayout = new ExpandableHeaderLayout(this);
		headerLayout.setTitle("订购了该业务的用户还订购了");
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
		headerLayout.setLayoutParams(listParams);
		headerLayout.setExpanded(false);
		rootLayout.addView(headerLayout);

		// With no related offers the section is hidden, but it is still added to rootLayout.
		if (subscribeItems.size() == 0) {
			headerLayout.setVisibility(View.GONE);
		}

		for (Object obj : subscribeItems) {
			SubscribeItem item = (SubscribeItem) obj;
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.subscribe_item, null);
			layout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
					ScreenDimens.dimen10, ScreenDimens.dimen10);

			TextView nameView = (TextView) layout
					.findViewById(R.id.textView_name);
			nameView.setText(item.name);
			TextPaint tp = nameView.getPaint();
			tp.setFakeBoldText(true);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenDimens.dimen26);

			TextView feeView = (TextView) layout.findViewById(R.id.textView_fee);
			feeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenDimens.dimen24);
			// The label part is grey and the fee text is blue. feeDesc is placed into the HTML
			// string as it stands.
			feeView.setText(Html.fromHtml("<font color=\"#a1a1a1\">资费:</font>"
					+ "<font color=\"#0194dc\">" + item.feeDesc + "</font>"));

			// The field is overwritten on each pass, so afterwards it holds the last row's button.
			// The tag carries each row's SubscribeItem, which lets one listener class serve every
			// row.
			orderButton = (TextView) layout.findViewById(R.id.imageView1);
			orderButton.setTextColor(Color.WHITE);
			// This size is in scaled pixels. The pixel-unit call a few lines down replaces it, so
			// dimen24 is what shows.
			orderButton.setTextSize(ScreenDimens.dimen26);
			orderButton.setGravity(Gravity.CENTER);
			orderButton.setText("立即订购");
			orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenDimens.dimen24);
			orderButton.setTag(item);

			RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
					ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
			buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			orderButton.setLayoutParams(buttonLayoutParams);
			orderButton.setOnClickListener(new ColorPrintingSubscribeClickListener(this));

			TextView infoView = (TextView) layout.findViewById(R.id.textView_info);
			infoView.setTextColor(Color.LTGRAY);
			infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenDimens.dimen24);
			infoView.setSingleLine();
			infoView.setText(item.info);

			headerLayout.addContentView(layout);
		}

		// The wide button at the bottom, whose clicks go to ColorPrintingOrderClickListener.
		cancelButton = new TextView(this);
		cancelButton.setText("退订业务");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen42);
		cancelButton.setGravity(Gravity.CENTER);

		// 为按钮设置布局
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				ScreenDimens.dimen76);

		linearParams.setMargins(ScreenDimens.dimen10,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen10,
				0);
		cancelButton.setLayoutParams(linearParams);
		cancelButton.setOnClickListener(new ColorPrintingOrderClickListener(this));
		cancelButton.setBackgroundResource(R.drawable.loginbtn);
		rootLayout.addView(cancelButton);
	}

	/**
	 * onMeasure replaces the height spec with AT_MOST and a very large size. The list then reports
	 * the full height of all its rows instead of collapsing inside the ScrollView. MAX_VALUE is
	 * shifted right by 2 because MeasureSpec keeps the mode in the top two bits, so the size must
	 * fit in the lower 30.
	 */
	public class ItemListView extends ListView {

		public ItemListView(Context context) {
			super(context);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}

	/**
	 * Caches a row's label and check icon in the row's tag, so recycled rows skip new view
	 * lookups.
	 */
	public final class ViewHolder {
		public TextView textView;
		public ImageView checkView;
	}

	/**
	 * One entry in listItems. selected decides which check icon the row shows.
	 */
	public final class ListItem {
		public String label;
		public boolean selected;
	}

	class ItemAdapter extends BaseAdapter {

		private final Context context;
		private final Vector items;

		public ItemAdapter(Context context, Vector items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Changes only the flag. Rows show it after the adapter redraws, for example through
		 * notifyDataSetChanged. An index outside listItems makes Vector.get throw.
		 */
		public void setChecked(int index, boolean checked) {
			ListItem item = (ListItem) items.get(index);
			item.selected = checked;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are created only when convertView is null. Otherwise the tag set on creation
			// supplies the cached views.
			ListItem item = (ListItem) items.get(position);
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout layout = new LinearLayout(
						ColorPrintingUnsubscribeActivity.this);
				convertView = layout;
				RelativeLayout relativeLayout = new RelativeLayout(
						ColorPrintingUnsubscribeActivity.this);

				relativeLayout.setPadding(ScreenDimens.dimen10 * 2,
						ScreenDimens.dimen10, ScreenDimens.dimen10 * 2,
						ScreenDimens.dimen10);
				layout.addView(relativeLayout);

				TextView label = new TextView(
						ColorPrintingUnsubscribeActivity.this);
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenDimens.dimen26);
				RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
						ScreenDimens.scaleTable[550],
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayout.addView(label, textParams);

				ImageView check = new ImageView(
						ColorPrintingUnsubscribeActivity.this);
				// The icon chosen here by position is replaced below on every bind, so
				// item.selected is what finally shows.
				if (position == 0) {
					check.setBackgroundResource(R.drawable.list_select_icon);
				} else {
					check.setBackgroundResource(R.drawable.list_unselect_icon);
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// last item of listview rounded
				if (position == (items.size() - 1)) {
					ScreenDimens.setRoundedBackground(relativeLayout,
							Color.WHITE, 0, 0,
							ScreenDimens.defaultCornerRadius,
							ScreenDimens.defaultCornerRadius, 0, 0);
				} else {
					relativeLayout.setBackgroundColor(Color.WHITE);
				}

				relativeLayout.addView(check, layoutParams);
				holder.textView = label;
				holder.checkView = check;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(item.label);
			// Setting the icon on every bind keeps a recycled row from showing the previous item's
			// check state.
			if (item.selected) {
				holder.checkView.setBackgroundResource(R.drawable.list_select_icon);
			} else {
				holder.checkView.setBackgroundResource(R.drawable.list_unselect_icon);
			}
			return convertView;
		}
	}

	/** 彩印设置 **/
	void submitCaiyu(String caiyuText) {

		// Stored before the request starts so the set-caiyu result can be matched to the text that
		// was sent.
		pendingCode = caiyuText;

		DialogUtil.showProgress(this, null, null);
		new SetCaiyuService(this, indexEntity, orderCallback)
				.submit(caiyuText);
	}

	/**
	 * Passes a fixed title and detailUrl as extras to WebActivity.
	 */
	final void openDetail() {
		Intent intent = new Intent(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "业务详情");
		bundle.putString("url", detailUrl);
		intent.putExtras(bundle);
		startActivity(new Intent(intent));
	}

	/**
	 * The parameter hides the bizCode field. The other OrderService arguments are constants. The
	 * progress dialog gets an EmptyColorPrintingListener.
	 */
	void loadOrderInfo(String bizCode) {
		DialogUtil.showProgress(this, new EmptyColorPrintingListener(this), null);
		new OrderService(this, orderRequestCallback, String.valueOf(0),
				bizCode, "", 0).requestOrder();
	}

	/**
	 * Unlike loadCaiyu, this shows no progress dialog. In onCreate it runs right after loadCaiyu,
	 * so both requests can be in flight at once.
	 */
	private void loadRelation() {
		new RelationQueryService(this, indexedList, relationCallback)
				.query(bizCode);
	}

	/**
	 * Uses orderNumber and bizCode exactly as they came in the intent. If an extra is absent, null
	 * is passed on.
	 */
	final void cancelOrder() {
		DialogUtil.showProgress(this, new EmptyColorPrintingClickListener(this), null);
		new CancelServiceQuery(this, cancelCallback, orderNumber, bizCode, 1).startQuery();
	}

	/**
	 * Results land in pagedResult, and the outcome arrives through caiyuCallback as
	 * MSG_CAIYU_SUCCESS or -101.
	 */
	private void loadCaiyu() {
		DialogUtil.showProgress(this, null, null);
		new QueryCaiyuService(this, pagedResult, caiyuCallback).requestCaiyu();
	}

	/**
	 * Must run before anything reads bizCode or pageTitle. If the "bizcode" extra is absent,
	 * string concatenation puts the text "null" into detailUrl.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		pageTitle = "彩印";
		bizCode = intent.getStringExtra("bizcode");
		orderNumber = intent.getStringExtra("no");
		detailUrl = "http://detail.example:12065/detail/" + bizCode + ".html";
	}

	/**
	 * Pulls the service title, action texts and result messages from resources. onCreate calls it
	 * before the screen is built.
	 */
	private void loadStrings() {
		Resources resources = getResources();
		yewuTitle = resources.getString(R.string.client_msg_yewu_title);
		dinggouText = resources.getString(R.string.client_msg_yewu_dinggou_text);
		tuidingText = resources.getString(R.string.client_msg_yewu_tuiding_text);
		commonMsg = resources.getString(R.string.client_msg_common);
		dinggouSuccess = resources.getString(R.string.client_msg_yewu_dinggou_success);
		tuidingSuccess = resources.getString(R.string.client_msg_yewu_tuiding_success);
	}

	/**
	 * Always returns false. It also hides the soft keyboard from the focused view's window.
	 */
	@Override
	protected boolean isTitleEnabled() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
		} catch (Exception e) {
			// no focused view: nothing to hide
		}

		return false;
	}

	/**
	 * The order matters. readIntent sets pageTitle and bizCode for setTitle and the requests, and
	 * buildView creates the views before any result can arrive through handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readIntent();
		loadStrings();
		setTitle(pageTitle, false);

		buildView();

		loadCaiyu();
		loadRelation();

		// Raw HashMap for the tracker: bizCode under paramSiN and the fixed "20" under paramSiX,
		// sent as a button-click event.
		HashMap data = new HashMap();
		data.put(WebtrendsTracker.paramSiN, bizCode);
		data.put(WebtrendsTracker.paramSiX, "20");

		WebtrendsTracker.trackButtonClick(data);
	}
}
