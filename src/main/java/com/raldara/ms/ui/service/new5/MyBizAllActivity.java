/*
 * Builds the business screen: a pull-to-refresh scroll view holding, top to bottom, a progress
 * bar, the subscribed-business rows and the menu category rows. loadData fires two requests
 * together: the menu tree reports through DataLoadCallback and the business list through
 * dataCallback. Each message MyBizAllHandler handles decrements pendingRequests, and the last one
 * dismisses the loading UI. Results live in the shared AppState.menuTree and
 * BjApplication.operateResult, which the two render methods read. The cancelled flag stops
 * callbacks, rendering and poll threads, and onRefresh resets the counters so that loadData can
 * run again.
 */
package com.raldara.ms.ui.service.new5;

import android.util.TypedValue;
import android.view.Gravity;
import android.graphics.Color;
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

public class MyBizAllActivity
  extends BjBaseFragmentActivity
  implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
  public static String TAG = "MyBizAllActivity";
  /**
   * Set by MyBizAllHandler once a successful reply arrives with no request still pending; while it
   * is true, loadData does nothing until onRefresh clears it.
   */
  boolean allLoaded;
  /**
   * When true, callbacks, render methods and poll threads return without touching the UI; loadData
   * clears it at the start of each call.
   */
  boolean cancelled;
  private MenuTree bizData;
  private LinearLayout categoryContainer;
  private LinearLayout contentLayout;
  /**
   * Must be true for loadData to proceed; onCreate and onRefresh set it.
   */
  boolean canLoad;
  private ImageView subscribedBadge;
  private HttpService.DataListener dataCallback = null;
  WangLuoErrorItem errorItem;
  private HttpService.DataListener netCallback = null;
  /**
   * Created with the activity on the main thread, so messages posted by DataLoadCallback are
   * handled on the UI thread.
   */
  final Handler mainHandler = new MyBizAllHandler(this);
  LoginLauncher loadingHelper;
  /**
   * Poll slot: 0 means free. tryClaimSlot sets it to 1 for the first caller, and only onCreate and
   * onRefresh reset it.
   */
  int loadState = 0;
  boolean isRefresh = false;
  PullToRefreshScrollView pullRefreshView;
  private Handler pollHandler = null;
  /**
   * Count of outstanding replies. loadData sets it to 2 and onRequestFinished decrements it; while
   * it is positive, loadData returns at once so loads never overlap.
   */
  int pendingRequests = 0;
  private ProgressBarView loadingProgress;
  private OperateBusinessTask requestTask = null;
  private LinearLayout subscribedContainer;
  View.OnClickListener refreshListener = new MyBizReloadClickListener(this);
  private String requestKey = "";
  private View.OnClickListener retryListener = new MyBizExitClickListener(this);
  
  final void showLoading(String text)
  {
    // Posts MyBizRefreshTask to run 500 ms later through the pull view's message queue.
    this.pullRefreshView.postDelayed(new MyBizRefreshTask(this), 500L);
  }
  
  /**
   * Rebuilds the category list from AppState.menuTree. Every section of every group becomes a
   * white row of height scaleToScreen(120), with the title on the left and an arrow on the right,
   * followed by a 1-pixel grey divider. The container is cleared first, so repeated successful
   * loads don't stack duplicate rows.
   */
  final void renderCategories()
  {
    if (cancelled) {
      return;
    }
    this.categoryContainer.removeAllViews();
    
    this.bizData = AppState.menuTree;
    Iterator groupIterator = this.bizData.groups.iterator();
    while (groupIterator.hasNext())
    {
      MenuTree.MenuGroup group = (MenuTree.MenuGroup)groupIterator.next();
      Iterator sectionIterator = ((Vector<MenuTree.MenuSection>)group.sections).iterator();
      while (sectionIterator.hasNext())
      {
        MenuTree.MenuSection section = (MenuTree.MenuSection)sectionIterator.next();
        TextView titleView = new TextView(this);
        titleView.setText(section.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);
        
        ImageView arrowView = new ImageView(this);
        arrowView.setBackgroundResource(R.drawable.arrow);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
          ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowView.setLayoutParams(arrowParams);
        
        RelativeLayout rowLayout = new RelativeLayout(this);
        rowLayout.setBackgroundColor(Color.WHITE);
        rowLayout.addView(titleView);
        rowLayout.addView(arrowView);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        
        rowLayout.setPadding(ScreenDimens.horizontalPadding, 0, ScreenDimens.horizontalPadding, 0);
        // The section is stored as the tag so that SubPageClickListener can read it back from the
        // tapped view.
        rowLayout.setTag(section);
        rowLayout.setOnClickListener(new SubPageClickListener(this));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
          ScreenDimens.scaleToScreen(120));
        this.categoryContainer.addView(rowLayout, rowParams);
        
        View divider = new View(this);
        divider.setBackgroundColor(ScreenDimens.colorGreyBorder);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        this.categoryContainer.addView(divider);
      }
    }
  }
  
  /**
   * Rebuilds the subscribed-business list from BjApplication.operateResult.items; an empty list
   * leaves the container blank. Each row shows the title, optional hot and new icons after it, an
   * optional subscribed badge and an arrow. Taps go to BizItemClickListener with the item as the
   * tag.
   */
  final void renderSubscribed()
  {
    if (cancelled) {
      return;
    }
    this.subscribedContainer.removeAllViews();
    
    int itemCount = BjApplication.operateResult.items.size();
    if (itemCount > 0)
    {
      Iterator itemIterator = BjApplication.operateResult.items.iterator();
      while (itemIterator.hasNext())
      {
        OperateDataBaseEntity item = (OperateDataBaseEntity)itemIterator.next();
        ImageView hotIcon = null;
        ImageView newIcon = null;
        // Each render gives every item a fresh, empty MenuSection in extra, replacing any earlier
        // one.
        item.extra = new MenuTree.MenuSection();
        
        TextView titleView = new TextView(this);
        titleView.setText(item.title);
        // Ids 100 and 200 only need to be unique within one row, because the icons' RIGHT_OF rules
        // refer to them to chain themselves after the title.
        titleView.setId(100);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);
        if (item.state == 1)
        {
          hotIcon = new ImageView(this);
          hotIcon.setBackgroundResource(R.drawable.icon_hot);
          hotIcon.setId(200);
          // The icon height is dimen26 minus 4 pixels, just under the title's text size.
          RelativeLayout.LayoutParams hotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenDimens.dimen26 - 4);
          hotParams.addRule(RelativeLayout.CENTER_VERTICAL);
          hotParams.addRule(RelativeLayout.RIGHT_OF, 100);
          hotParams.leftMargin = 5;
          hotIcon.setLayoutParams(hotParams);
        }
        if (item.isNew == 1)
        {
          newIcon = new ImageView(this);
          newIcon.setBackgroundResource(R.drawable.icon_new);
          RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
            ScreenDimens.dimen26 - 4);
          newParams.addRule(RelativeLayout.CENTER_VERTICAL);
          // Worked case: state 1 with isNew 1 gives title (100), then the hot icon (200) right of
          // the title, then the new icon right of 200. isNew 1 alone places the new icon directly
          // right of the title.
          if (item.state == 1) {
            newParams.addRule(RelativeLayout.RIGHT_OF, 200);
          } else {
            newParams.addRule(RelativeLayout.RIGHT_OF, 100);
          }
          newParams.leftMargin = 5;
          newIcon.setLayoutParams(newParams);
        }
        if (item.isOrder == 1)
        {
          // The field keeps only the most recently built row's badge.
          this.subscribedBadge = new ImageView(this);
          this.subscribedBadge.setImageResource(R.drawable.yidinggou);
          RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          badgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
          badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          // The 80-pixel right margin keeps the badge clear of the arrow, which also aligns to the
          // row's right edge.
          badgeParams.rightMargin = 80;
          this.subscribedBadge.setLayoutParams(badgeParams);
        }
        ImageView arrowView = new ImageView(this);
        arrowView.setBackgroundResource(R.drawable.arrow);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
          ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowView.setLayoutParams(arrowParams);
        
        RelativeLayout rowLayout = new RelativeLayout(this);
        rowLayout.setBackgroundColor(Color.WHITE);
        rowLayout.addView(titleView);
        if (item.state == 1) {
          rowLayout.addView(hotIcon);
        }
        if (item.isNew == 1) {
          rowLayout.addView(newIcon);
        }
        // The badge is attached only while the user is logged in, so a logged-out user's row never
        // shows it.
        if (item.isOrder == 1) {
          if (BjApplication.isLoggedIn()) {
            rowLayout.addView(this.subscribedBadge);
          } else {
            rowLayout.removeView(this.subscribedBadge);
          }
        }
        rowLayout.addView(arrowView);
        
        rowLayout.setPadding(ScreenDimens.horizontalPadding, 0, ScreenDimens.horizontalPadding, 0);
        rowLayout.setTag(item);
        rowLayout.setOnClickListener(new BizItemClickListener(this));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
          ScreenDimens.scaleToScreen(120));
        this.subscribedContainer.addView(rowLayout, rowParams);
        
        View divider = new View(this);
        divider.setBackgroundColor(ScreenDimens.colorGreyBorder);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        this.subscribedContainer.addView(divider);
      }
    }
  }
  
  /**
   * Starts a StatusPollThread carrying the menu tree's message after it passes through
   * BjApplication.orDefaultMsg. It runs when the menu request fails or returns a code other than 0
   * or -99999.
   */
  final void startStatusPoll()
  {
    if (cancelled) {
      return;
    }
    String menuMessage = BjApplication.orDefaultMsg(AppState.menuTree.message);
    StatusPollThread statusPollThread = new StatusPollThread();
    statusPollThread.data = menuMessage;
    statusPollThread.start();
  }
  
  private void stopRefresh()
  {
    this.pullRefreshView.onRefreshComplete();
  }
  
  /**
   * Returns the progress bar placed at the top of the content layout.
   */
  public ProgressBarView getStatusBarHeight()
  {
    return this.loadingProgress;
  }
  
  protected void loadData()
  {
    // If a load is already in flight, this call is dropped.
    if (this.pendingRequests > 0) {
      return;
    }
    // cancelled is cleared before the guard below, so even a call blocked by allLoaded or canLoad
    // re-enables callbacks and rendering.
    this.cancelled = false;
    if ((this.allLoaded) || (!this.canLoad)) {
      return;
    }
    // A pull-to-refresh has its own header indicator, so the blocking dialog is shown only for
    // non-refresh loads.
    if (!this.isRefresh) {
      DialogUtil.showLoading(this, this.retryListener, null);
    }
    // Two replies are expected, one for each request below.
    this.pendingRequests = 2;
    if (AppState.menuTree == null) {
      AppState.menuTree = new MenuTree();
    }
    AllServiceOneRequest request = new AllServiceOneRequest(this, AppState.menuTree, 
      this.netCallback);
    // On refresh, the cached entry stored under the request's service name is removed and checked
    // is cleared before load() runs; any failure here is ignored and loading continues.
    if (this.isRefresh) {
      try
      {
        org.cache.util.DataCache.get(this).remove(request.serviceName);
        AppState.menuTree.checked = false;
      }
      catch (Exception e) {}
    }
    BjApplication.requesting = true;
    request.load();
    

    // actionCode 8 is written into the shared result object before the task is built from it.
    BjApplication.operateResult.actionCode = 8;
    this.requestTask = new OperateBusinessTask(this, BjApplication.operateResult, this.dataCallback);
    if (!BjApplication.requesting) {
      BjApplication.requesting = true;
    }
    if (this.isRefresh) {
      this.requestTask.fetchBusiness(1);
    } else {
      this.requestTask.fetchBusiness(3);
    }
  }
  
  /**
   * Called by MyBizAllHandler for every message it handles, and synchronized on the same lock as
   * tryClaimSlot. Worked example: after loadData sets the count to 2, the first reply leaves 1 and
   * nothing changes. The second reply leaves 0, which dismisses the dialog and ends the refresh
   * animation. Extra messages push the count negative, which still satisfies the <= 0 check.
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
   * Test-and-set on loadState shared by every StatusPollThread. The first caller after a reset
   * gets 0 and owns the slot, and every later caller gets 1. Because the method is synchronized,
   * the read and the write happen as one step, so two threads can't both win.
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
   * Only requestCode 1 is handled. resultCode 0 schedules the refresh task again, and resultCode 2
   * hides the content and ends the refresh animation; other codes are ignored.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1)
    {
      if (resultCode == 0) {
        showLoading("正在获取数据");
      } else if (resultCode == 2) {
        this.contentLayout.setVisibility(View.GONE);
        stopRefresh();
      }
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    FileLogger.info("MyBizAllActivity", "业务办理界面   onCreate()");
    
    // The pull view wraps a ScrollView, and scroll bars are turned off on both the wrapper and the
    // inner view.
    this.pullRefreshView = new PullToRefreshScrollView(this);
    this.pullRefreshView.setVerticalScrollBarEnabled(false);
    this.pullRefreshView.setBackgroundColor(ScreenDimens.colorGreyLight2);
    this.pullRefreshView.setOnRefreshListener(this);
    ((ScrollView)this.pullRefreshView.getRefreshableView()).setHorizontalScrollBarEnabled(false);
    ((ScrollView)this.pullRefreshView.getRefreshableView()).setVerticalScrollBarEnabled(false);
    
    this.loadingProgress = new ProgressBarView(this);
    this.loadingProgress.setVisibility(View.GONE);
    // The error view starts hidden; MyBizAllHandler calls setNetworkErrorVisible(false) again
    // after each successful reply.
    this.errorItem = getNetworkErrorView();
    this.errorItem.setVisibility(View.GONE);
    
    this.contentLayout = new LinearLayout(this);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setPadding(0, ScreenDimens.dimen12Scaled, 0, 0);
    this.contentLayout.setBackgroundColor(Color.WHITE);
    this.contentLayout.addView(this.loadingProgress);
    this.loadingHelper = new LoginLauncher(this);
    
    // Subscribed rows are added before the categories, so they appear above them.
    this.subscribedContainer = new LinearLayout(this);
    this.subscribedContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.contentLayout.addView(this.subscribedContainer, layoutParams);
    
    this.categoryContainer = new LinearLayout(this);
    this.categoryContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.contentLayout.addView(this.categoryContainer, layoutParams1);
    
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.pullRefreshView.addView(this.contentLayout, layoutParams2);
    addToContent(this.pullRefreshView);
    
    // The handler and listeners must exist before any load, because loadData hands netCallback and
    // dataCallback to its requests.
    this.pollHandler = new MyBizHandler(this);
    this.dataCallback = new MyBizLoadCallback(this);
    this.netCallback = new DataLoadCallback(this);
    
    // These values leave loadData's guards open for the first load.
    this.pendingRequests = 0;
    this.canLoad = true;
    this.loadState = 0;
    
    showLoading("正在获取数据");
    
    setTitleText("业务办理", false);
    
    // The width and height are forced to MATCH_PARENT after addToContent, so the pull view fills
    // the content area.
    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)this.pullRefreshView.getLayoutParams();
    layoutParams3.height = LinearLayout.LayoutParams.MATCH_PARENT;
    layoutParams3.width = LinearLayout.LayoutParams.MATCH_PARENT;
    this.pullRefreshView.setLayoutParams(layoutParams3);
    this.pullRefreshView.setOnRefreshListener(this);
  }
  
  /**
   * Background poller. Once a second it tries to claim the slot through tryClaimSlot; the winner
   * sends what 0 with data to pollHandler and exits. A thread that loses keeps sleeping and
   * retrying until cancelled becomes true or it wins after onRefresh resets loadState. cancelled
   * is checked only before each sleep, so a thread may still claim the slot and post once after
   * cancellation.
   */
  public class StatusPollThread
    extends Thread
  {
    /**
     * Text sent as message.obj; the creator sets it before calling start().
     */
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
            Message message = MyBizAllActivity.this.pollHandler.obtainMessage();
            message.what = 0;
            message.obj = this.data;
            message.sendToTarget();
            break;
          }
        }
      }
      catch (InterruptedException e)
      {
        // An interrupt ends the thread without posting anything.
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Closes any loading dialog started by loadData before teardown.
   */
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
   * Clears every guard loadData checks (allLoaded, canLoad and pendingRequests) and frees the poll
   * slot, then reloads in refresh mode. Because pendingRequests is zeroed, a refresh can start
   * even while an earlier load is still pending.
   */
  @Override
  public void onRefresh(PullToRefreshBase refreshView)
  {
    this.allLoaded = false;
    this.canLoad = true;
    this.isRefresh = true;
    this.pendingRequests = 0;
    this.loadState = 0;
    loadData();
  }
}
