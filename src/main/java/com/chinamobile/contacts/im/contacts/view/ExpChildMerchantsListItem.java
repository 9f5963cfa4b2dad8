/*
 * Renders one merchant row of an expandable merchant list, with its call panel and, on some rows,
 * a load-more footer. bind stores the list, positions, adapter and sub-trade key, then displayInfo
 * fills in the name and number, opens or closes the call panel and sets up the footer. Which row
 * has its panel open is kept in static fields of ExpandableMerchantsListAdapter that every row
 * shares: a row click writes them and refreshes the adapter, and the matching row toggles its
 * panel when it is bound again. The call buttons go through callPhone. onFinishInflate must run
 * before bind, because it finds the child views and builds the animations.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.MerchantItem;
import com.chinamobile.contacts.im.contacts.MerchantsListActivity;
import com.chinamobile.contacts.im.contacts.adapter.ExpandableMerchantsListAdapter;
import com.chinamobile.contacts.im.contacts.utils.DialogListAdapter;
import com.chinamobile.contacts.im.contacts.utils.QueryAuxiliaryNumberUtils;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.ContactsUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.contacts.im.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpChildMerchantsListItem extends LinearLayout implements View.OnClickListener{
	Context mContext;
	private List merchantsList ;
	private TextView nameTextView;
	private TextView numTextView;
	LinearLayout call_layout;
	private LinearLayout childLayout;
	private LinearLayout more_layout;
	private LinearLayout line_layout;
	private LinearLayout call_by_own_Layout;
	private LinearLayout call_by_auxiliary_Layout;
	private TranslateAnimation animationAppear ;
	private AlphaAnimation animationDisappear ;
	/**
	 * Used for both animation lengths and the delay before the panel is set GONE, so the panel is
	 * hidden only after the fade has played.
	 */
	private int durationForAnimation = 500;
	private int childPosition;
	private int groupPosition;
	private TextView moreTextView;
	private ProgressBar progressBar;
	private OnMoreDataLoadListener mListener;
	private ExpandableMerchantsListAdapter adapter;
	private static final String NUMBER_KEY = "number";
    private static final String LOCATION_KEY = "location";
    /**
     * Posts the delayed hide of the call panel back to the thread that created this view.
     */
    private Handler mHandler = new Handler();
	/**
	 * Passed as the key to onLoadMore; bind also compares it with "searchKey".
	 */
	private String subtradeid;
	
	/**
	 * Fired when the footer is tapped; the key passed is this row's subtradeid.
	 */
	public static interface OnMoreDataLoadListener {
		void onLoadMore(String key);
	}
	public ExpChildMerchantsListItem(Context context) {
		super(context);
	}
	public ExpChildMerchantsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Entries of merchantsList are cast to MerchantItem and read at childPosition, so
	 * childPosition must be a valid index into the list. lastTwo decides whether the footer is
	 * shown.
	 */
	public void bind(Context context, ExpandableMerchantsListAdapter adapter,final List merchantsList,int groupPosition,int childPosition,boolean lastTwo,String subtradeid) {
		this.mContext = context;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.merchantsList = merchantsList;
		this.adapter = adapter;
		this.subtradeid = subtradeid;
		displayInfo(lastTwo);
		if(subtradeid.equals("searchKey")){
		}	
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.child_layout:
			// isChildClick is set before notifyDataSetChanged so the rebound row knows to animate.
			// For example, a click on the closed row at group 1, child 3 stores 1 and 3; on rebind
			// that row finds its panel GONE, slides it in and shows it.
			ExpandableMerchantsListAdapter.isChildClick = true;
			ExpandableMerchantsListAdapter.showCallViewChildPosition = childPosition;
			ExpandableMerchantsListAdapter.showCallViewGroupPosition = groupPosition;
			adapter.notifyDataSetChanged();
			break;
		case R.id.call_by_own:
			callPhone(0);
			break;
		case R.id.call_by_auxiliary:
			callPhone(1);
			break;
		case R.id.more_layout:
			if (mListener != null) {
				progressBar.setVisibility(View.VISIBLE);
				moreTextView.setText("正在加载…");
				// The listener is removed so repeated taps cannot start duplicate loads;
				// displayInfo reattaches it on a later bind once loading has stopped.
				more_layout.setOnClickListener(null);
				mListener.onLoadMore(subtradeid);
			}
		default:
			break;
		}
		
	}
	/**
	 * Mode 0 places the call directly through ApplicationUtils.placeCall, and mode 1 routes the
	 * number through QueryAuxiliaryNumberUtils. A telNo can hold several numbers separated by
	 * single spaces.
	 */
	private void callPhone(final int mode) {
        final String string = ((MerchantItem) merchantsList.get(childPosition)).telNo;
        String[] stringlist = string.split(" ");
        // 多个号码时弹出列表供选择
		if(stringlist.length>1){
			// Each map holds the raw number and a location text built from Jni.findLoc and the
			// operator lookup, both run on the filtered number. A telNo of "A B" therefore gives
			// two dialog rows.
			final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	    	for(int i = 0;i<stringlist.length;i++){
			    HashMap<String,String> map = new HashMap<String,String>();
				map.put(NUMBER_KEY, stringlist[i]);
				map.put(LOCATION_KEY, Jni.findLoc(PhoneNumUtilsEx.numberFilter(stringlist[i]))+" "+ContactsUtils.queryMobileOperators(PhoneNumUtilsEx.numberFilter(stringlist[i])));
				list.add(map);
			}
			String[] from = { NUMBER_KEY,LOCATION_KEY};
			DialogListAdapter adapter = new DialogListAdapter(mContext, list,
					from);
			new ListDialog(mContext, adapter,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view, int which,
								long id) {
							// which indexes list, which has the same order as stringlist.
							if (mode == 1) {
								String number = list.get(which).get(NUMBER_KEY);
								new QueryAuxiliaryNumberUtils(
                                      mContext, number, 0)
                                      .SelectAuxiliaryNumber(
                                      number, 1, false);
							} else if (mode == 0) {
	                                ApplicationUtils.placeCall(
	                                        mContext, list.get(which).get(NUMBER_KEY));
							}
						}
					}, "请选择号码").show();

		}else if (((MerchantItem) merchantsList
                .get(childPosition)).telNo.equals("")) {
            // An empty telNo splits into a single empty element, so it reaches this branch and
            // never opens the dialog.
            Toast.makeText(mContext, "该商户无号码", 1000).show();
        } else {
            if (mode == 1) {
                new QueryAuxiliaryNumberUtils(
                      mContext, string, 0)
                      .SelectAuxiliaryNumber(
                    		  ((MerchantItem) merchantsList.get(childPosition)).telNo, 1, false);
            } else if (mode == 0) {
                ApplicationUtils.placeCall(
                        mContext, string);
            }
        }
    }
	private void displayInfo(boolean lastTwo) {
		
		// Requires onFinishInflate to have already set these views.
		nameTextView.setText(((MerchantItem)merchantsList.get(childPosition)).name);
		numTextView.setText( ((MerchantItem)merchantsList.get(childPosition)).telNo);
		// Only the row whose group and child match the shared positions toggles its panel; every
		// other row is forced GONE, so a refresh leaves at most that one row open.
		if(groupPosition == ExpandableMerchantsListAdapter.showCallViewGroupPosition
				&& childPosition == ExpandableMerchantsListAdapter.showCallViewChildPosition){
			if(call_layout.getVisibility()==View.GONE){
				if(ExpandableMerchantsListAdapter.isChildClick){
				call_layout.startAnimation(animationAppear);
				}
				call_layout.setVisibility(View.VISIBLE);
			}else if(call_layout.getVisibility()==View.VISIBLE){
				if(ExpandableMerchantsListAdapter.isChildClick){
				call_layout.startAnimation(animationDisappear);
                 // The fade runs while the panel is still VISIBLE; GONE is applied after
                 // durationForAnimation so the fade can be seen.
                 mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							call_layout.setVisibility(View.GONE);
						}
					}, durationForAnimation);
				}
				// Resetting to -1 makes the next bind of this row take the else branch, so a
				// second click closes the panel.
				ExpandableMerchantsListAdapter.showCallViewGroupPosition = -1;
				ExpandableMerchantsListAdapter.showCallViewChildPosition = -1;
			}
			// Cleared so that rebinds caused by scrolling do not replay the animation.
			ExpandableMerchantsListAdapter.isChildClick =false;
		}else{
			call_layout.setVisibility(View.GONE);
		}
		// While MerchantsListActivity.loadMoreFlag is set, the footer only shows the spinner and
		// loading text; its click listener and visibility are left as they were.
		if(lastTwo){
			if(MerchantsListActivity.loadMoreFlag){
				progressBar.setVisibility(View.VISIBLE);
				moreTextView.setText("正在加载…");
			}else {
				// queryResult may not be set yet, so it is checked for null first. All
				// items are loaded when the list size equals the server total.
				if(BjApplication.queryResult!=null&&merchantsList.size() == BjApplication.queryResult.x){
					progressBar.setVisibility(View.GONE);
					moreTextView.setText("已加载全部");
					more_layout.setOnClickListener(null);
				}else if(BjApplication.queryResult!=null&&BjApplication.queryResult.index==-1){
					progressBar.setVisibility(View.GONE);
					moreTextView.setText("加载失败，点击重新加载");
					more_layout.setOnClickListener(this);
				}else{
					progressBar.setVisibility(View.GONE);
					moreTextView.setText("点击加载更多");
					more_layout.setOnClickListener(this);
				}
				more_layout.setVisibility(View.VISIBLE);
				line_layout.setVisibility(VISIBLE);
				}
			}
		else{
			more_layout.setVisibility(View.GONE);
			line_layout.setVisibility(GONE);
			}
	}
	
	@Override
	protected void onFinishInflate() {
        // Child views can be found only after inflation, so initView runs here and not in the
        // constructors.
        super.onFinishInflate();
        initView();
        initAnimation();
   }
	private void initAnimation() {
		// The panel starts one of its own heights above its place (y -1) and slides down to 0; the
		// disappear animation fades alpha from 1 to 0.
		animationAppear = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0
				, TranslateAnimation.RELATIVE_TO_SELF, 0
				, TranslateAnimation.RELATIVE_TO_SELF, -1
				, TranslateAnimation.RELATIVE_TO_SELF, 0);
		animationDisappear = new AlphaAnimation(1, 0);
		
		animationAppear.setDuration(durationForAnimation);
		animationDisappear.setDuration(durationForAnimation);
	}
	private void initView(){
		childLayout = (LinearLayout) findViewById(R.id.child_layout);
		call_layout = (LinearLayout) findViewById(R.id.call_layout);
		call_by_own_Layout = (LinearLayout) findViewById(R.id.call_by_own);
		call_by_auxiliary_Layout = (LinearLayout) findViewById(R.id.call_by_auxiliary);
		nameTextView = (TextView) findViewById(R.id.name);
		numTextView = (TextView) findViewById(R.id.phone);
		
		childLayout.setOnClickListener(this);
		call_by_own_Layout.setOnClickListener(this);
		call_by_auxiliary_Layout.setOnClickListener(this);
		
		more_layout = (LinearLayout) findViewById(R.id.more_layout);
		// The footer and divider stay hidden until displayInfo shows them on lastTwo rows.
		more_layout.setVisibility(View.GONE);
		line_layout = (LinearLayout) findViewById(R.id.line_layout);
		line_layout.setVisibility(View.GONE);
		moreTextView = (TextView) findViewById(R.id.more_tv);
		progressBar = (ProgressBar)findViewById(R.id.list_footer_progress_bar);
	}
	/**
	 * Colours the first occurrence of searchWord in the name. If the word is absent, indexOf gives
	 * -1, setSpan throws, the exception is caught and the name is set again without colour.
	 */
	private void lightKeyWords(String searchWord) {
		String strSearchWord = searchWord;
        String name = nameTextView.getText().toString();
        String[] names = numTextView.getText().toString().split(" ");// 按空格分割
        // 变颜色
        SpannableString sp_name = null;
        SpannableString sp_no = null;
        int lightColor = getResources().getColor(
                R.color.contact_list_resutl_high_light);
        sp_name = new SpannableString(nameTextView.getText());
        sp_no = new SpannableString(numTextView.getText());
        try {
                sp_name.setSpan(new ForegroundColorSpan(lightColor), name
                        .indexOf(strSearchWord), name.indexOf(strSearchWord)
                        + strSearchWord.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        nameTextView.setText(sp_name);
	}
	private void displayHeightLight() {
		try {
	        // Highlighting is applied only when MerchantsListActivity.mSearchWord is non-empty.
	        String typeIndexKey = MerchantsListActivity.mSearchWord;
            if (!TextUtils.isEmpty(typeIndexKey))
                    lightKeyWords(typeIndexKey);
            return;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
    }
	/**
	 * While no listener is set, onClick ignores taps on the footer.
	 */
	public void setOnMoreDataLoadListener(OnMoreDataLoadListener l) {
		mListener = l;
	}
}
