/*
 * Shows a contacts screen that swaps between a personal contact list fragment and a yellow-page
 * fragment, chosen from an action bar drop-down. onCreate schedules data loading half a second
 * later and builds the action bar, which fills the drop-down labels and shows the contact fragment
 * first. Loading starts the group, photo and observer singletons on the main thread, then hands
 * contact loading and the one-time top-20 load to Main's executor. The drop-down listener drives
 * changeTabFragment through the static filter index, and back presses reach the activity before
 * the shown fragment.
 */
package com.chinamobile.contacts.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;
import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.data.GroupsCache;
import com.chinamobile.contacts.im.contacts.data.Top20DataCache;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.contacts.view.ContactListFragment;
import com.chinamobile.contacts.im.contacts.view.YellowPageFragment;
import com.chinamobile.contacts.im.observer.ContactsObserver;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.ui.ICloudFragment;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopAdapter;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;

import java.util.ArrayList;

public class ContactsListActivity extends ICloudActivity implements View.OnClickListener {

    private Handler mHandler;
    /**
     * Guards initContactsData so the top-20 load starts at most once per activity instance; it is
     * set from the executor thread.
     */
    private boolean mContactsInit = false;
    private static final int INDEX_CONTACT = 0;
    private static final int INDEX_YELLOW_PAGE = 1;

    private ICloudFragment currentFragment;//当前的碎片Fragment
    /**
     * Starts at -1, so a call to changeTabFragment with either tab index passes the early-return
     * check.
     */
    private int currentTabIndex = -1;//当前的TabIndex

    private ContactListFragment contactFragment;
    private YellowPageFragment yellowPageFragment;

    IcloudActionBar mActionBar;
    private IcloudActionBarPopNavi contactPopNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        initVar();
        initActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initActionBar() {
        mActionBar = getIcloudActionBar();
        mActionBar.setNavigationMode(3);
        mActionBar.setDisplayAsUpBack(0, this);
        mActionBar.setDisplayAsUpTitle(" ");
        // Label order must match INDEX_CONTACT and INDEX_YELLOW_PAGE, because the drop-down
        // position is used both as an index into mList and as the tab index.
        mList.add("个人通讯录");
        mList.add("企业黄页");
        contactPopNavi = new IcloudActionBarPopNavi(this, new IcloudActionBarPopAdapter(this, mList));
        contactPopNavi.setOnPopNaviItemClickListener(mContactNaviOnClickListener);
        mActionBar.setNavigationDropDownTitle("个人通讯录");
        mActionBar.setNavigationDropDownCallBacks(this);
        mActionBar.SetYellowAction("企业黄页", this);
        changeTabFragment(INDEX_CONTACT);
    }

    //初始化数据
    final void initContactsData() {
        if (!mContactsInit) {
            mContactsInit = true;
            //获取top20联系人数据
            Top20DataCache.getInstance().startLoading();
        }
    }

    //初始化变量的值
    private void initVar() {
        mHandler = new Handler();
        // The Runnable runs on the main thread, since the Handler is created there, and only after
        // onCreate has built the action bar and first fragment.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                initData();
            }
        }, 500);
    }

    //设置ActionBar过滤选项
    ArrayList mList = new ArrayList();

    IcloudActionBarPopNavi.OnPopNaviItemClickListener mContactNaviOnClickListener = new IcloudActionBarPopNavi.OnPopNaviItemClickListener() {

        @Override
        public void OnPopNaviClick(int position) {
            // Any other position keeps the previous index, which is then applied again to the
            // title and the tab.
            switch (position) {
                case 0: {
                    mContactFilterIndex = 0;
                    break;
                }
                case 1: {
                    mContactFilterIndex = 1;
                    break;
                }
            }
            mActionBar.setNavigationDropDownTitle((CharSequence) mList.get(mContactFilterIndex));
            changeTabFragment(mContactFilterIndex);
        }
    };

    /**
     * Static, so the last chosen position outlives this activity instance, though each new
     * instance still opens on the contact tab through initActionBar.
     */
    static int mContactFilterIndex = INDEX_CONTACT;


    final void initData() {
        ContactsObserver.getObserver();
        GroupsCache.getInstance().startLoading();
        //图片下载
        ContactPhotoLoader.getInstance();
        // Contact loading runs off the main thread, and initContactsData follows it in the same
        // Runnable, so the top-20 load starts only after ContactsCache.startLoading returns.
        Main.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //更新本地联系人
                ContactsCache.getInstance().startLoading();
                initContactsData();
            }
        });
    }

    /**
     * 切换tab，设置相应的fragment
     */
    public void changeTabFragment(int index) {

        if (currentTabIndex == index) {
            return;
        }
        // The outgoing fragment is told of the switch before it is replaced.
        if (currentFragment != null && currentTabIndex != index) {
            currentFragment.onTabChange();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (index) {
            case INDEX_CONTACT: {
                if (contactFragment == null) {
                    contactFragment = new ContactListFragment();
                    contactFragment.setHideActionBarWhenSearching(true);
                }
                currentFragment = contactFragment;
                break;
            }
            // Any index other than the two tabs leaves currentFragment as it was, and the
            // container is replaced with that same fragment.
            case INDEX_YELLOW_PAGE: {
                if (yellowPageFragment == null) {
                    yellowPageFragment = new YellowPageFragment();
                    yellowPageFragment.setHideActionBarWhenSearching(true);
                }
                currentFragment = yellowPageFragment;
            }
        }
        ft.replace(R.id.container, currentFragment);
        try {
            // commitAllowingStateLoss lets the switch go through even after the activity state is
            // saved; executePendingTransactions applies it at once, so the fragment is attached
            // when this returns. An IllegalStateException is printed and the switch is dropped.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /***
     * 监听返回
     */
    public void onBackPressed() {
        // The activity handles back first, and only then is the shown fragment told.
        super.onBackPressed();
        if ((this.currentFragment != null)) {
            this.currentFragment.onBackPressed();
        }
    }

    /**
     * 监听按钮事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iab_back_area:
                this.onBackPressed();
                break;
            case R.id.iab_drop_down:
                // The pop-up opens under the tapped drop-down view, shifted right by 5 dp
                // converted to pixels for this screen.
                contactPopNavi.showAsDropDown(v, ApplicationUtils.dip2px(this, 5), 0);
                break;
            case R.id.yellow_btn:
                Intent intent = new Intent(ContactsListActivity.this, YellowPageActivity.class);
                this.startActivity(intent);
                // The click is recorded under a product code after the yellow-page activity has
                // been started.
                BjApplication.msgSender.addClick(ProductCodes.code20309);
                break;
            default:
                break;
        }
    }

}
