package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.request.AllServiceOneRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OperateBusinessTask;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.new5.ProgressBarView;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Iterator;
import java.util.Vector;

/**
 * Screen that lists subscribed business items above the menu-tree categories, both loaded together
 * and refreshed by pull-down.
 */
public class MyBizAllActivity
  extends BjBaseFragmentActivity
  implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
  public static String TAG = "MyBizAllActivity";
  boolean allLoaded;
  boolean cancelled;
  private MenuTree bizData;
  private LinearLayout categoryContainer;
  private LinearLayout contentLayout;
  boolean canLoad;
  private ImageView subscribedBadge;
  private HttpService.DataListener dataCallback = null;
  WangLuoErrorItem errorItem;
  private HttpService.DataListener netCallback = null;
  /**
   * Receives load results from both requests and decides whether to render, relaunch login or
   * start a status poll.
   */
  final Handler mainHandler = new MyBizAllHandler(this);
  LoginLauncher loadingHelper;
  /**
   * 0 means no poll message has been sent yet for this load; tryClaimSlot flips it to 1 so only
   * one poll thread posts.
   */
  int loadState = 0;
  boolean isRefresh = false;
  PullToRefreshScrollView pullRefreshView;
  private Handler pollHandler = null;
  /**
   * Counts outstanding requests of the current load; loadData sets it to 2 and onRequestFinished
   * lowers it, closing the dialog at zero.
   */
  int pendingRequests = 0;
  private ProgressBarView progressBar7;
  private OperateBusinessTask requestTask = null;
  private LinearLayout subscribedContainer;
  View.OnClickListener refreshListener = new MyBizReloadClickListener(this);
  private String requestKey = "";
  private View.OnClickListener retryListener = new MyBizExitClickListener(this);
  
  /**
   * The text argument is unused; the load starts 500 ms later from a task posted on the pull view.
   */
  final void showLoading(String paramString)
  {
    this.pullRefreshView.postDelayed(new MyBizRefreshTask(this), 500L);
  }
  
  /**
   * Rebuilds the category list from the shared menu tree, one row per section across all groups,
   * each row followed by a 1 px divider.
   */
  final void renderCategories()
  {
    // Skips rendering once the load has been cancelled, so late results do not redraw the list.
    if (cancelled) {
      return;
    }
    this.categoryContainer.removeAllViews();
    
    this.bizData = AppState.menuTree;
    Iterator localIterator = this.bizData.groups.iterator();
    while (localIterator.hasNext())
    {
      MenuTree.MenuGroup localMenuGroup = (MenuTree.MenuGroup)localIterator.next();
      Iterator localIterator2 = ((Vector<MenuTree.MenuSection>)localMenuGroup.sections).iterator();
      while (localIterator2.hasNext())
      {
        MenuTree.MenuSection localMenuSection = (MenuTree.MenuSection)localIterator2.next();
        TextView localTextView = new TextView(this);
        localTextView.setText(localMenuSection.title);
        localTextView.setTextSize(0, ScreenDimens.dimen26);
        
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
        localLayoutParams1.addRule(15);
        localLayoutParams1.addRule(9);
        localTextView.setLayoutParams(localLayoutParams1);
        
        ImageView localImageView = new ImageView(this);
        localImageView.setBackgroundResource(R.drawable.arrow);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
          ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        localLayoutParams2.addRule(15);
        localLayoutParams2.addRule(11);
        localImageView.setLayoutParams(localLayoutParams2);
        
        RelativeLayout localRelativeLayout1 = new RelativeLayout(this);
        localRelativeLayout1.setBackgroundColor(-1);
        localRelativeLayout1.addView(localTextView);
        localRelativeLayout1.addView(localImageView);
        localTextView.setGravity(16);
        
        localRelativeLayout1.setPadding(ScreenDimens.horizontalPadding, 0, ScreenDimens.horizontalPadding, 0);
        // The section is carried as the row tag so the click listener can pass it on without a
        // lookup.
        localRelativeLayout1.setTag(localMenuSection);
        localRelativeLayout1.setOnClickListener(new SubPageClickListener(this));
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, 
          ScreenDimens.scaleToScreen(120));
        this.categoryContainer.addView(localRelativeLayout1, localLayoutParams3);
        
        View localView = new View(this);
        localView.setBackgroundColor(ScreenDimens.colorGreyBorder);
        localView.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        this.categoryContainer.addView(localView);
      }
    }
  }
  
  /**
   * Rebuilds the subscribed list from the shared operate result; an empty list leaves the
   * container cleared.
   */
  final void renderSubscribed()
  {
    if (cancelled) {
      return;
    }
    this.subscribedContainer.removeAllViews();
    
    int i = BjApplication.operateResult.items.size();
    if (i > 0)
    {
      Iterator localIterator = BjApplication.operateResult.items.iterator();
      while (localIterator.hasNext())
      {
        OperateDataBaseEntity localOperateDataBaseEntity = (OperateDataBaseEntity)localIterator.next();
        ImageView localImageView1 = null;
        ImageView localImageView2 = null;
        // Every item gets a fresh section object attached before its row is built.
        localOperateDataBaseEntity.extra = new MenuTree.MenuSection();
        
        TextView localTextView = new TextView(this);
        localTextView.setText(localOperateDataBaseEntity.title);
        // Id 100 anchors the hot and new icons to the right of the title in the relative layout.
        localTextView.setId(100);
        localTextView.setTextSize(0, ScreenDimens.dimen26);
        
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams1.addRule(15);
        localLayoutParams1.addRule(9);
        localTextView.setLayoutParams(localLayoutParams1);
        if (localOperateDataBaseEntity.state == 1)
        {
          localImageView1 = new ImageView(this);
          localImageView1.setBackgroundResource(R.drawable.icon_hot);
          // Id 200 lets the new icon sit after the hot icon when both are shown.
          localImageView1.setId(200);
          RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, ScreenDimens.dimen26 - 4);
          localLayoutParams2.addRule(15);
          localLayoutParams2.addRule(1, 100);
          localLayoutParams2.leftMargin = 5;
          localImageView1.setLayoutParams(localLayoutParams2);
        }
        if (localOperateDataBaseEntity.isNew == 1)
        {
          localImageView2 = new ImageView(this);
          localImageView2.setBackgroundResource(R.drawable.icon_new);
          RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, 
            ScreenDimens.dimen26 - 4);
          localLayoutParams3.addRule(15);
          // With no hot icon, the new icon goes straight after the title instead.
          if (localOperateDataBaseEntity.state == 1) {
            localLayoutParams3.addRule(1, 200);
          } else {
            localLayoutParams3.addRule(1, 100);
          }
          localLayoutParams3.leftMargin = 5;
          localImageView2.setLayoutParams(localLayoutParams3);
        }
        if (localOperateDataBaseEntity.isOrder == 1)
        {
          // The badge field holds only the latest subscribed item's view; each row that needs one
          // replaces it.
          this.subscribedBadge = new ImageView(this);
          this.subscribedBadge.setImageResource(R.drawable.yidinggou);
          RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
          localLayoutParams4.addRule(15);
          localLayoutParams4.addRule(11);
          localLayoutParams4.rightMargin = 80;
          this.subscribedBadge.setLayoutParams(localLayoutParams4);
        }
        ImageView localImageView3 = new ImageView(this);
        localImageView3.setBackgroundResource(R.drawable.arrow);
        RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(
          ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        localLayoutParams5.addRule(15);
        localLayoutParams5.addRule(11);
        localImageView3.setLayoutParams(localLayoutParams5);
        
        RelativeLayout localRelativeLayout = new RelativeLayout(this);
        localRelativeLayout.setBackgroundColor(-1);
        localRelativeLayout.addView(localTextView);
        if (localOperateDataBaseEntity.state == 1) {
          localRelativeLayout.addView(localImageView1);
        }
        if (localOperateDataBaseEntity.isNew == 1) {
          localRelativeLayout.addView(localImageView2);
        }
        if (localOperateDataBaseEntity.isOrder == 1) {
          // The badge is attached only when the application flag allows it; otherwise it is kept
          // off the row.
          if (BjApplication.isBgFlag()) {
            localRelativeLayout.addView(this.subscribedBadge);
          } else {
            localRelativeLayout.removeView(this.subscribedBadge);
          }
        }
        localRelativeLayout.addView(localImageView3);
        
        localRelativeLayout.setPadding(ScreenDimens.horizontalPadding, 0, ScreenDimens.horizontalPadding, 0);
        localRelativeLayout.setTag(localOperateDataBaseEntity);
        localRelativeLayout.setOnClickListener(new BizItemClickListener(this));
        LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, 
          ScreenDimens.scaleToScreen(120));
        this.subscribedContainer.addView(localRelativeLayout, localLayoutParams6);
        
        View localView = new View(this);
        localView.setBackgroundColor(ScreenDimens.colorGreyBorder);
        localView.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        this.subscribedContainer.addView(localView);
      }
    }
  }
  
  /**
   * Starts a thread that posts the menu tree's message, or the application default, to the poll
   * handler.
   */
  final void startStatusPoll()
  {
    if (cancelled) {
      return;
    }
    String str = BjApplication.orDefaultMsg(AppState.menuTree.message);
    StatusPollThread statusPollThread = new StatusPollThread();
    statusPollThread.data = str;
    statusPollThread.start();
  }
  
  private void stopRefresh()
  {
    this.pullRefreshView.onRefreshComplete();
  }
  
  public ProgressBarView getStatusBarHeight()
  {
    return this.progressBar7;
  }
  
  /**
   * Issues the menu-tree request and the business request together; returns early while requests
   * are pending, after a full load, or when loading is disabled.
   */
  protected void loadData()
  {
    if (this.pendingRequests > 0) {
      return;
    }
    // Clearing cancelled here lets callbacks and renders of this new load go through.
    this.cancelled = false;
    if ((this.allLoaded) || (!this.canLoad)) {
      return;
    }
    // A pull refresh already shows its own indicator, so the blocking dialog is shown only for the
    // first load.
    if (!this.isRefresh) {
      DialogUtil.showLoading(this, this.retryListener, null);
    }
    // Set before either request starts so neither completion can bring the count to zero too
    // early.
    this.pendingRequests = 2;
    if (AppState.menuTree == null) {
      AppState.menuTree = new MenuTree();
    }
    AllServiceOneRequest localAllServiceOneRequest = new AllServiceOneRequest(this, AppState.menuTree, 
      this.netCallback);
    if (this.isRefresh) {
      // On refresh the cached entry for this service is cleared and the tree is marked unchecked
      // so fresh data is fetched; failures here are ignored.
      try
      {
        org.cache.util.DataCache.get(this).remove(localAllServiceOneRequest.serviceName);
        AppState.menuTree.checked = false;
      }
      catch (Exception localException) {}
    }
    BjApplication.requesting = true;
    localAllServiceOneRequest.load();
    

    BjApplication.operateResult.actionCode = 8;
    this.requestTask = new OperateBusinessTask(this, BjApplication.operateResult, this.dataCallback);
    if (!BjApplication.requesting) {
      BjApplication.requesting = true;
    }
    // Mode 1 for a pull refresh, 3 for the normal load.
    if (this.isRefresh) {
      this.requestTask.fetchBusiness(1);
    } else {
      this.requestTask.fetchBusiness(3);
    }
  }
  
  /**
   * Called on each completion; when both are done it closes the dialog and ends the pull refresh
   * animation.
   */
  public synchronized void onRequestFinished()
  {
    this.pendingRequests -= 1;
    if (this.pendingRequests <= 0)
    {
      DialogUtil.dismissLoading();
      this.pullRefreshView.onRefreshComplete();
    }
  }
  
  /**
   * Returns 0 to exactly one caller per load and 1 to every later one, so only one poll message is
   * sent.
   */
  public synchronized int tryClaimSlot()
  {
    if (this.loadState == 0)
    {
      this.loadState = 1;
      return 0;
    }
    return 1;
  }
  
  /**
   * Request code 1: result 0 reloads the data, result 2 hides the content and stops the refresh.
   */
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if (paramInt1 == 1)
    {
      if (paramInt2 == 0) {
        showLoading("正在获取数据");
      } else if (paramInt2 == 2) {
        this.contentLayout.setVisibility(8);
        stopRefresh();
      }
    }
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    FileLogger.info("MyBizAllActivity", "业务办理界面   onCreate()");
    
    this.pullRefreshView = new PullToRefreshScrollView(this);
    this.pullRefreshView.setVerticalScrollBarEnabled(false);
    this.pullRefreshView.setBackgroundColor(ScreenDimens.colorGreyLight2);
    this.pullRefreshView.setOnRefreshListener(this);
    ((ScrollView)this.pullRefreshView.getRefreshableView()).setHorizontalScrollBarEnabled(false);
    ((ScrollView)this.pullRefreshView.getRefreshableView()).setVerticalScrollBarEnabled(false);
    
    this.progressBar7 = new ProgressBarView(this);
    this.progressBar7.setVisibility(View.GONE);
    this.errorItem = getNetworkErrorView();
    this.errorItem.setVisibility(View.GONE);
    
    this.contentLayout = new LinearLayout(this);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setPadding(0, ScreenDimens.dimen12Scaled, 0, 0);
    this.contentLayout.setBackgroundColor(-1);
    this.contentLayout.addView(this.progressBar7);
    this.loadingHelper = new LoginLauncher(this);
    
    this.subscribedContainer = new LinearLayout(this);
    this.subscribedContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    this.contentLayout.addView(this.subscribedContainer, layoutParams);
    
    this.categoryContainer = new LinearLayout(this);
    this.categoryContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    this.contentLayout.addView(this.categoryContainer, layoutParams1);
    
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.pullRefreshView.addView(this.contentLayout, layoutParams2);
    // The pull view wraps all content, so scrolling and pull-to-refresh apply to both lists.
    addToContent(this.pullRefreshView);
    
    this.pollHandler = new MyBizHandler(this);
    this.dataCallback = new MyBizLoadCallback(this);
    this.netCallback = new DataLoadCallback(this);
    
    // Resets load bookkeeping before the first delayed load.
    this.pendingRequests = 0;
    this.canLoad = true;
    this.loadState = 0;
    
    showLoading("正在获取数据");
    
    setTitleText("业务办理", false);
    
    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)this.pullRefreshView.getLayoutParams();
    layoutParams3.height = -1;
    layoutParams3.width = -1;
    this.pullRefreshView.setLayoutParams(layoutParams3);
    this.pullRefreshView.setOnRefreshListener(this);
  }
  
  /**
   * Waits one second at a time until it claims the slot, then posts the text as message 0 and
   * ends; it stops at once when the load is cancelled.
   */
  public class StatusPollThread
    extends Thread
  {
    public String data = "";
    
    public StatusPollThread() {}
    
    public void run()
    {
      try
      {
        for (;;)
        {
          if (MyBizAllActivity.this.cancelled) {
            return;
          }
          Thread.sleep(1000L);
          if (MyBizAllActivity.this.tryClaimSlot() == 0)
          {
            Message localMessage = MyBizAllActivity.this.pollHandler.obtainMessage();
            localMessage.what = 0;
            localMessage.obj = this.data;
            localMessage.sendToTarget();
            break;
          }
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }
  
  public void onDestroy()
  {
    DialogUtil.dismissLoading();
    super.onDestroy();
  }
  
  protected void onResume()
  {
    super.onResume();
  }
  

  /**
   * Resets every load guard, including any pending count, so a pull always starts a fresh load in
   * refresh mode.
   */
  @Override
  public void onRefresh(PullToRefreshBase localPullToRefreshBase)
  {
    this.allLoaded = false;
    this.canLoad = true;
    this.isRefresh = true;
    this.pendingRequests = 0;
    this.loadState = 0;
    loadData();
  }
}
