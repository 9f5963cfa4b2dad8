/*
 * Builds the page of services already tried inside a pull-to-refresh scroll view. onCreateView
 * creates that view and the pageContentLayout it wraps, and registers the fragment as the refresh
 * listener. A pull calls BizFreeFragment.reloadFromHost, and statusBarHeight repopulates
 * pageContentLayout from AppState.refreshState.second. Each listed service gets its name, its
 * description lines and an order button whose tag holds the ServiceItem, with a
 * ComboProcClickListener attached.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.view.Gravity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.AppState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Vector;

/**
 * Pull-to-refresh list of the services already tried, built from
 * AppState.refreshState.second.
 */
public class MyBizFreeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

	/**
	 * Root of the generated content; it is emptied and refilled on each statusBarHeight call.
	 */
	private LinearLayout pageContentLayout;

	/** MyBizFreeActivity, or MyBizActivity when this is a tab of its BizFreeFragment. */
	android.app.Activity activity;
	PullToRefreshScrollView scrollView;
	
	/**
	 * ServiceRefreshHandler bound to this fragment; postEmptyMessage sends its codes here.
	 */
	Handler handler6;
	private HttpService.DataListener loadCallback;

	/**
	 * The handler and load listener are created in the constructor, so they exist before
	 * onCreateView and are kept when the view is recreated.
	 */
	public MyBizFreeFragment() {
	    handler6 = new ServiceRefreshHandler(this);
	    loadCallback = new ServiceLoadListener(this);
	}

	/**
	 * Rebuilds the content from the global service list. It must run after onCreateView has
	 * created pageContentLayout and set activity.
	 */
	final void statusBarHeight() {
		pageContentLayout.removeAllViews();
        TextView textView = new TextView(activity);
        // One of two fixed prompts, chosen by whether the global list has any element at all.
        if(AppState.refreshState.second.size() > 0)
            textView.setText("半年内您已体验过以下业务：");
        else
            textView.setText("您还没有体验过业务，请点击“可体验业务”，畅享移动数据新生活！");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen32);
        textView.setTextColor(ScreenDimens.colorDarkGrey);
        textView.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22, ScreenDimens.dimen22, ScreenDimens.dimen22);
        textView.setBackgroundColor(0xffecedf5);
        pageContentLayout.addView(textView);
        // Inner plain ScrollView holding a vertical (orientation 1) white column that receives one
        // block per listed service.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        linearLayout2.setBackgroundColor(Color.WHITE);
        scrollView.addView(linearLayout2);
        pageContentLayout.addView(scrollView);
        Vector<ServiceItem> experiencedServices = AppState.refreshState.second;
        // Items with status 1 are left out; every other item gets a 1-pixel divider followed by
        // its block.
        for (ServiceItem service : experiencedServices) {
            if (service.status == 1)
                continue;
            View line = new View(activity);
            line.setBackgroundColor(ScreenDimens.colorGreyBorder);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            linearLayout2.addView(line);
            // Vertical column with the service name first, then each description line in list
            // order.
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(1);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            TextView textView2 = new TextView(activity);
            textView2.setText(service.name);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26c);
            textView2.setTextColor(0xff344051);
            linearLayout.addView(textView2);
            for (String description : (Vector<String>) service.descriptions) {
                TextView descriptionView = new TextView(activity);
                descriptionView.setText(description);
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.detailTextSize);
                descriptionView.setTextColor(ScreenDimens.colorGreyText);
                descriptionView.setPadding(0, ScreenDimens.dimen12Scaled, 0, 0);
                linearLayout.addView(descriptionView);
            }

            linearLayout.setTag(service);
            TextView myPackage = new TextView(activity);
            float f = ScreenDimens.dimen24 / 2 + ScreenDimens.dimen12Scaled;
            myPackage.setBackgroundResource(R.drawable.monthon);
            myPackage.setText("\u7ACB\u5373\u8BA2\u8D2D");
            myPackage.setTextColor(ScreenDimens.colorButtonText);
            myPackage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
            myPackage.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, ScreenDimens.dimen12Scaled);
            // The button sits at the right edge, vertically centred, in a RelativeLayout shared
            // with the text column, which has dimen22 padding on all sides.
            RelativeLayout.LayoutParams LP1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LP1.addRule(RelativeLayout.CENTER_VERTICAL);
            LP1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            myPackage.setLayoutParams(LP1);
            RelativeLayout relativeLayout2 = new RelativeLayout(activity);
            relativeLayout2.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22, ScreenDimens.dimen22, ScreenDimens.dimen22);
            relativeLayout2.addView(linearLayout);
            relativeLayout2.addView(myPackage);
            // The button's tag is the same ServiceItem as the text column's tag, and each button
            // gets its own ComboProcClickListener built with this fragment.
            myPackage.setTag(service);
            myPackage.setOnClickListener(new ComboProcClickListener(this));
            linearLayout2.addView(relativeLayout2);
        }

	}

	final void showLoadingView()
    {
    }

	 /**
	  * Lets other classes post a bare message code to handler6.
	  */
	 public void postEmptyMessage(int i)
    {
        handler6.sendEmptyMessage(i);
    }

	@Override
	public void onRefresh(PullToRefreshBase pulltorefreshbase) {
		BizFreeFragment.reloadFromHost(this, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base fragment creates the outer view, and addContent then places the pull-to-refresh
		// view in it.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();
		scrollView = new PullToRefreshScrollView(activity);
		pageContentLayout = new LinearLayout(activity);
		pageContentLayout.setOrientation(LinearLayout.VERTICAL);
		pageContentLayout.setPadding(0, 0, 0, 0);
		scrollView.addView(pageContentLayout);
		addContent(scrollView);
		// The params are read only after addContent has attached the view, and the cast assumes
		// that parent supplies LinearLayout params; the view is then stretched to fill both
		// directions.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		scrollView.setLayoutParams(layoutParams);
		scrollView.setOnRefreshListener(this); // 设置刷新事件监听器
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
