/*
 * Hosts a two-page tabbed screen. onCreate reads the starting tab from the launching Intent, adds
 * the mybizmain layout to the base activity's content, and attaches a ViewPager fed by
 * TabPagerAdapter to a TabGreenPageIndicator. The adapter takes its page count from titles, so
 * titles and getItem must change together.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.viewpagerindicator.TabGreenPageIndicator;

public class MyBroadActivity extends BjBaseFragmentActivity{
	/**
	 * Page count follows titles, but getItem only builds fragments for positions 0 and 1, so a
	 * third title without a matching branch would make getItem return null for that page.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter{
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return titles.length;
		}
		@Override
		public Fragment getItem(int position) {
			Fragment ret=null;
			if (position==0){
				ret=new FirstTabFragment();
			}	
			else if (position==1){
				ret=new SecondTabFragment();
			}
			return ret;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside titles even if position is past the end;
			// toUpperCase leaves these Chinese titles unchanged.
			return titles[position % titles.length].toUpperCase();
		}
	}

	private static final String[] titles={"活动介绍","自助服务"};
	private ViewPager viewPager;
	private TabPagerAdapter adapter;
	private TabGreenPageIndicator indicator;
	/**
	 * Holds 0 when the launching Intent carries no "currentsubtab" extra.
	 */
	public int currentSubTab=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = this.getIntent();
		// A missing extra falls back to 0, the first page.
		int currenttab = mIntent.getIntExtra("currenttab", 0);
		currentSubTab=mIntent.getIntExtra("currentsubtab", 0);
		updateTitle("我的宽带", false);
		LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.mybizmain, null);
        // Added before the findViewById lookups below, which search the activity's view tree for
        // ids that come from mybizmain.
        addContent(contentView);
        LinearLayout tabIndicatorLayout=(LinearLayout) findViewById(R.id.mybizindicatorlayout);
        tabIndicatorLayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
        tabIndicatorLayout.setBackgroundColor(Color.WHITE);
        adapter=new TabPagerAdapter(getSupportFragmentManager());
        viewPager=(ViewPager) findViewById(R.id.mybizpager);
        // The adapter is set before the pager is handed to the indicator.
        viewPager.setAdapter(adapter);
        indicator=(TabGreenPageIndicator) findViewById(R.id.mybizindicator);
        indicator.a(viewPager);
        indicator.a(currenttab);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
