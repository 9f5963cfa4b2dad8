/*
 * Hosts the yellow-pages search screen by placing one YellowPageFragment in the container view and
 * passing back presses on to it. onCreate sets the layout and configures the action bar, and that
 * step also installs the fragment. The bar's back area and a second button labelled for personal
 * contacts both report to onClick.
 */
package com.chinamobile.contacts.im.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;
import com.chinamobile.contacts.im.contacts.view.YellowPageFragment;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.ui.ICloudFragment;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;

/**
 * 黄页实时搜索界面的Activity
 */
public class YellowPageActivity extends ICloudActivity implements
        View.OnClickListener {

    private IcloudActionBar mActionBar;
    private ICloudFragment currentFragment;
    private YellowPageFragment yellowPageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yellow_list);
        initActionBar();
    }

    private void initActionBar() {
        mActionBar = getIcloudActionBar();
        mActionBar.setNavigationMode(3);
        mActionBar.setDisplayAsUpBack(0, this);
        mActionBar.setDisplayAsUpTitle(" ");
        mActionBar.setNavigationDropDownTitle("企业黄页");
        mActionBar.SetYellowAction("个人通讯录", this);
        // The fragment is installed once per onCreate, after the bar is configured.
        SetFragment();
    }

    public void SetFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // 栈顶页面
        {
            // The fragment is created once, set to hide the action bar while searching, and reused
            // by later calls.
            if (yellowPageFragment == null) {
                yellowPageFragment = new YellowPageFragment();
                yellowPageFragment.setHideActionBarWhenSearching(true);
            }
            currentFragment = yellowPageFragment;
            fragmentTransaction.replace(R.id.container, currentFragment);
        }

        try {
            // Committing with state loss allowed and executing at once puts the fragment in place
            // immediately, even after state was saved; an IllegalStateException is only printed.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the current fragment gets its own.
        super.onBackPressed();
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iab_back_area:
            onBackPressed();
            break;
        case R.id.yellow_btn:
            // Closes this screen and records the click under a product code.
            finish();
            BjApplication.msgSender.addClick(ProductCodes.code20310);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
