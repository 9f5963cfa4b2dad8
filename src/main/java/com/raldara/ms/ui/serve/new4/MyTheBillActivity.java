/*
 * Shows the current and previous month's phone bill and reloads it on pull-to-refresh. onCreate
 * inflates the layout and keeps the UiLoadingAnimation. initViews then binds views and listeners,
 * opens a loading dialog and calls getStatusBarHeight, which creates a fresh BillResponse and runs
 * a BillQueryTask with responseCallback. showBills reads that same billResponse: code 0 reveals
 * the bill strip, fills bills[0] into the current-month views and fills bills[1], when present,
 * into the previous-month views.
 */
package com.raldara.ms.ui.serve.new4;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.logic.task.BillQueryTask;
import com.raldara.ms.ui.config.model.BillItem;
import com.raldara.ms.ui.config.model.BillResponse;
import com.raldara.ms.ui.new15.view.BalanceInfoItem;
import com.raldara.ms.ui.new15.view.UiLoadingAnimation;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.view.AlertDialogs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的话费
 *
 */
public class MyTheBillActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {
	
	TextView updateTimeView ;//更新时间
	TextView debtView;//欠费
	Button addButton;//充值按钮
	Button searchButton;//账单查询按钮
	TextView billNameAndValueView;//本月账单
	TextView preBillNameAndValueView;//上月账单
	
	TextView subNameView;//本月账单描述
	TextView preSubNameView;//上月账单描述
	LinearLayout billLayout;//账单条
	ImageView billShowView;//展开账单
	View divider;
	View subDivider;
	View timeDivider;
	RelativeLayout billShowLayout;//展开布局
	/**
	 * Replaced by a new object on every query; showBills reads whichever instance is current.
	 */
	BillResponse billResponse = null;
	PullToRefreshScrollView  refreshScrollView;
	UiLoadingAnimation loadingView;
	
	boolean autoLoad = true;
	/**
	 * Set from billResponse.bills only when showBills sees code 0.
	 */
	List<BillItem> bills = null ;
	boolean loadFailed = false;
	
	Handler billHandler = new BillHandler(this);
	
	/**
	 * getStatusBarHeight passes responseCallback, not this field, to the task.
	 */
	AccountManager.BillCallback loadCallback = new BillLoadCallback(this);
	
	/**
	 * Builds the prefix plus amount and enlarges and colours the amount's characters except the
	 * last. For example, prefix "¥" and amount "12.50" give spans from 1 to 1+5-1=5, styling
	 * "12.5" and leaving the final "0" plain.
	 */
	private CharSequence buildAmountText(BillItem item) {
		String prefix = item.prefix;
		if (prefix.equals("")) {
			prefix = "";
		}
		// A blank amount becomes one space, so the span end equals its start and no characters are
		// styled.
		if (item == null || TextUtils.isEmpty(item.amount)) {
			item.amount = " ";
		}

		String amountVal = prefix + item.amount;
		
		SpannableString span = new SpannableString(amountVal);
		try {
			span.setSpan(new RelativeSizeSpan(2.2f), prefix.length(),
					prefix.length() + item.amount.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			span.setSpan(new ForegroundColorSpan(Color.parseColor("#0194dc")),
					prefix.length(), prefix.length()
							+ item.amount.length()-1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return span;
	}


	private void initViews(){
		updateTimeView = (TextView) findViewById(R.id.update_time);
		debtView = (TextView) findViewById(R.id.the_bill_debt);
		addButton = (Button) findViewById(R.id.money_add);
		searchButton = (Button) findViewById(R.id.bill_serach);
		billNameAndValueView = (TextView) findViewById(R.id.bill_nameAndValue);
		preBillNameAndValueView = (TextView) findViewById(R.id.pre_bill_nameAndValue);
		subNameView = (TextView) findViewById(R.id.subName);
		preSubNameView = (TextView) findViewById(R.id.pre_subName);
		billLayout = (LinearLayout) findViewById(R.id.bill_layout);
		billShowLayout = (RelativeLayout) findViewById(R.id.bill_show_layout);
		billShowView = (ImageView) findViewById(R.id.bill_show);
		divider = (View) findViewById(R.id.divider);
		subDivider = (View) findViewById(R.id.subdivider);
		timeDivider = (View) findViewById(R.id.timeDivider);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(this);
		
		billShowLayout.setOnClickListener(new ShowBillClickListener(this));
		addButton.setOnClickListener(new AddClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		// The loading dialog opens before the first query starts; clickListener5 is attached to
		// it.
		AlertDialogs.showLoading(this, clickListener5, null);
		getStatusBarHeight();
	}
	
	/**
	 * The same listener serves the loading dialog here and the confirm button in showDialog.
	 */
	View.OnClickListener clickListener5 = new BillClickListener(this);  
	
	/**
	 * 显示账单
	 */
	
   final void showBills() { 
	   
	   Date nowDate = new Date();
	   // The query time is stamped on every call, whatever the result, in the device locale's
	   // format.
	   updateTimeView.setText("查询时间 ："+ nowDate.toLocaleString());
		// The overlay is dismissed before the result is checked, so failed responses also clear
		// it.
		loadingView.dismiss();
		// A null response or any non-zero code leaves the bill views as they were.
		if ( billResponse != null && billResponse.code == 0) {
			billLayout.setVisibility(View.VISIBLE);
			subDivider.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			bills = billResponse.bills;
			AppLog.log("1",bills.size()+"====0000");
			// An empty list hides the bill strip, even though both dividers were just made
			// visible.
			if (bills.size() <= 0) {
				billLayout.setVisibility(View.GONE);

			} else {
				try {
					billNameAndValueView.setVisibility(View.VISIBLE);
					billNameAndValueView.setText(buildAmountText(bills.get(0)));
					// An empty subName hides the description; otherwise the subName is rendered as
					// HTML.
					if (bills.get(0).subName.equals("")) {
						subNameView.setVisibility(View.GONE);
					} else {
						subNameView.setVisibility(View.VISIBLE);
						subNameView.setText(Html.fromHtml(bills.get(0).subName));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Without a second entry, the previous-month amount, its description and
				// subDivider are all hidden.
				if (bills.size() > 1 && bills.get(1) != null) {
					try {
						preBillNameAndValueView.setVisibility(View.VISIBLE);
						preBillNameAndValueView.setText(buildAmountText(bills.get(1)));
						if (bills.get(1).subName.equals("")) {
							preSubNameView.setVisibility(View.GONE);
						} else {
							preSubNameView.setVisibility(View.VISIBLE);
							preSubNameView.setText(Html.fromHtml(bills.get(1).subName));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					preBillNameAndValueView.setVisibility(View.GONE);
					subDivider.setVisibility(View.GONE);
					preSubNameView.setVisibility(View.GONE);

				}
			}
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		Log.d("thebill", "onrefresh");
		// Marks that this query came from a pull gesture, then starts the same query used on first
		// load.
		refreshing = true;
		getStatusBarHeight();
	}
	
	/**
	 * Closes every open dialog first so that only this one shows. Any exception from showing it is
	 * ignored.
	 */
	public synchronized void showDialog(String msg) {
		AlertDialogs.dismissAll();
		try {
			AlertDialogs.show(MyTheBillActivity.this, "提示", msg, "确定", clickListener5, "", null);
		} catch (Exception exception) {
		}
	}
	public AccountManager.BillCallback responseCallback = new BillResponseCallback(this);    
	
	
	public List<BalanceInfoItem> infoItems = new ArrayList<BalanceInfoItem>();
	public List<BalanceInfoItem> extraItems = new ArrayList<BalanceInfoItem>();
	

	public Handler messageHandler = new MessageHandler(this);
	/**
	 * Each call starts from a new BillResponse, so data from a refresh never mixes with earlier
	 * data. infoItems only grows, gaining one balance entry per call.
	 */
	public void getStatusBarHeight() {
		loadingView.hideView();
		billResponse = new BillResponse();
		BillQueryTask billQueryTask = new BillQueryTask(this, billResponse, responseCallback);
		BalanceInfoItem balanceInfoItem = new BalanceInfoItem();
		// The balance is read immediately after construction, before the task runs, so it holds
		// the new response's initial value.
		balanceInfoItem.amount = billResponse.balance;
		balanceInfoItem.label = "账户余额";
		infoItems.add(balanceInfoItem);

		// The task's event is handed on before execute() starts the query.
		org.b.a.a.a(this).c(billQueryTask.event);
		billQueryTask.execute();



	}


	boolean refreshing = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("我的话费", false);
		View content = getLayoutInflater().inflate(R.layout.activity_my_the_bill, null);
		addContent(content);
		loadingView = (UiLoadingAnimation) content.findViewById(R.id.ui_loading_view);
		// The leading f0 is the alpha value, so the overlay is nearly opaque over the page colour.
		loadingView.setBackgroundColor(Color.parseColor("#f0efeff4"));
		View.OnClickListener listener = new LoadingClickListener(this);
		loadingView.setOnClickListener(listener);
		// initViews must run after loadingView is assigned, because its call to getStatusBarHeight
		// uses loadingView.hideView().
		initViews();

	}
}
