/*
 * Shows the user's services on three pager tabs: handling, subscribed value-added services and
 * free trials. onCreate reads the starting tab and sub-tab from the intent, builds the pager with
 * its text indicator, replaces the shared service manager and records the opening tab. The adapter
 * keeps the free-trial fragment so trackTab can pass it the sub-tab. onProgress either closes the
 * progress dialog after enough calls or shows a one-time message dialog.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AppServiceManager;
import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.view.AlertDialogs;
import com.viewpagerindicator.TextTabPageIndicator;

public class MyBizActivity extends BjBaseFragmentActivity {
    private static final String[] TAB_TITLES = {"业务办理", "已订增值业务", "免费体验"};
    /**
     * The tab and sub-tab to open first, taken from the extras currenttab and currentsubtab; both
     * default to 0.
     */
    public int currentTab = 0;
    public int currentSubTab = 0;
    private ViewPager viewPager;
	private TextTabPageIndicator tabIndicator;
	private BizPagerAdapter pagerAdapter;
	private int expectedCount;
    private String dialogMessage;
    private BizFreeFragment freeFragment;
    private final ViewPager.OnPageChangeListener pageChangeListener = new BizPageChangeListener(this);
    private View.OnClickListener confirmListener = new BizConfirmListener(this);
    private Handler handler = new BizHandler(this);
    /**
     * dismissed stops onProgress entirely, progressCount counts the calls made with true, and
     * dialogShown limits the message dialog to one showing.
     */
    boolean dismissed = false;
    private int progressCount = 0;
    private boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if(intent != null) {
            currentTab = intent.getIntExtra("currenttab", 0);
            currentSubTab = intent.getIntExtra("currentsubtab", 0);
        }

        updateTitle("我的业务", false);
        View view = getLayoutInflater().inflate(R.layout.mybizmain, null);
        addContent(view);
        LinearLayout layout = (LinearLayout) findViewById(R.id.mybizindicatorlayout);
        // -1 is opaque white as an ARGB int.
        layout.setBackgroundColor(-1);
        Dimens.setSize(layout, -1, Dimens.scale(90));
        pagerAdapter = new MyBizActivity.BizPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.mybizpager);
		// A limit of 2 keeps all three tab pages attached at once.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TextTabPageIndicator) findViewById(R.id.mybizindicator);
		tabIndicator.a(Color.parseColor("#dee6ea"));
		Dimens.setSize(tabIndicator, -1, Dimens.scale(90));
		tabIndicator.a(viewPager);
		// The starting tab is selected and tracked here, before the page-change listener is
		// attached below.
		tabIndicator.b(currentTab);
        // Replaces the application-wide service manager, so the tracking below goes through this
        // activity's instance.
        BjApplication.serviceManager = new AppServiceManager(this, null);
        trackTab(currentTab);
		tabIndicator.a(pageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class BizPagerAdapter extends FragmentPagerAdapter {
        public BizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            return TAB_TITLES.length;
        }

        /**
         * Position 2 also stores its fragment in freeFragment; any position beyond 2 gets null.
         */
        public final Fragment getItem(int position) {
            com.raldara.ms.ui.BaseFragment fragment = null;
            if (position == 0) {
                fragment = new BizHandleFragment();
            } else if (position == 1) {
                fragment = new BizOrderedFragment();
            } else if (position == 2) {
                freeFragment = new BizFreeFragment();
                fragment = freeFragment;
            }
            return fragment;
        }

        public final CharSequence getPageTitle(int index) {
            // The modulo keeps any index within the three titles.
            return TAB_TITLES[index % TAB_TITLES.length].toUpperCase();
        }
    }
    
    /**
     * Records a view of the given tab. For tab 2 it also selects currentSubTab in the free-trial
     * fragment, but only once the adapter has created that fragment.
     */
    private void trackTab(int tabIndex) {
    	switch(tabIndex) {
    	case 0:
    	    BjApplication.serviceManager.track(PageConstants.BIZ_HANDLE);
    	    break;
    	case 1:
    	    BjApplication.serviceManager.track(PageConstants.BIZ_ORDERED);
    	    break;
    	case 2:
            BjApplication.serviceManager.track(PageConstants.BIZ_FREE);
            if(freeFragment != null) {
            	freeFragment.selectSubTab(currentSubTab);
            }
            break;
    	default:
    		break;
    	}
    
    }
    
    /**
     * Called with true, it counts toward expectedCount and dismisses the progress dialog once that
     * many calls arrive. Called with false, it replaces the progress dialog with the message
     * dialog, but only the first time. Nothing happens once dismissed is set.
     */
    private void onProgress(boolean hasError) {
        if(!dismissed) {
        	if(hasError) {
        		++progressCount;
                if(progressCount >= expectedCount) {
                    AlertDialogs.dismiss();
                }
        	} else if(!dialogShown) {
                dialogShown = true;
                AlertDialogs.dismiss();
                AlertDialogs.showDialog(this, getString(R.string.client_msg_yewu_title), dialogMessage, "确定", confirmListener, null, null);
        	}
        }
    }
}
