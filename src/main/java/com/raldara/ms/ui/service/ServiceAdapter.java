/*
 * Builds a pull-to-refresh page listing service items from AppState.refreshState.first.
 * onCreateView creates the PullToRefreshScrollView and its inner vertical layout. renderPackList
 * fills that layout with a header and one clickable row per shown item. A pull hands reloading to
 * BizFreeFragment.reloadFromHost. postEmptyMessage feeds ids to a ServiceRefreshHandler.
 * onCreateView must run before renderPackList, because it sets activity and creates
 * pageContentLayout.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ServiceItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Vector;

/**
 * Fragment that lists the entries of AppState.refreshState.first and registers itself as the
 * PullToRefreshBase.OnRefreshListener listener of its own PullToRefreshScrollView.
 */
public class ServiceAdapter extends com.raldara.ms.ui.baseactivity.BaseFragment
    implements PullToRefreshBase.OnRefreshListener {

  /** MyBizFreeActivity, or MyBizActivity when this is a tab of its BizFreeFragment. */
  android.app.Activity activity;
  /**
   * Created in onCreateView and null until then.
   */
  PullToRefreshScrollView refreshView;
  private com.raldara.ms.ui.request.HttpService.DataListener dataListener = new AdapterLoadCallback(this);
  /**
   * Holds the header and list that renderPackList builds. It is created in onCreateView, so
   * calling renderPackList earlier throws NullPointerException.
   */
  private LinearLayout pageContentLayout;
  /**
   * Receives the ids passed to postEmptyMessage.
   */
  Handler handler7 = new ServiceRefreshHandler(this);

  /**
   * Clears pageContentLayout first, so repeated calls replace the header and rows instead of
   * stacking them.
   */
  final void renderPackList() {
    pageContentLayout.removeAllViews();
    TextView title = new TextView(activity);
    // The header counts every item, including those with c == 1 that get no row, so the welcome
    // text can appear above an empty list.
    if (com.raldara.ms.ui.util.AppState.refreshState.first.size() > 0) {
      title.setText("欢迎体验以下业务：");
    } else {
      title.setText("暂无您可体验的业务。");
    }
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen32);
    title.setTextColor(ScreenDimens.colorDarkGrey);
    title.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22,
        ScreenDimens.dimen22, ScreenDimens.dimen22);
    title.setBackgroundColor(0xffecedf5);
    pageContentLayout.addView(title);

    // A plain ScrollView holds the rows inside the outer PullToRefreshScrollView.
    ScrollView scrollView = new ScrollView(activity);
    scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
    scrollView.setVerticalScrollBarEnabled(false);
    LinearLayout listView = new LinearLayout(activity);
    listView.setOrientation(LinearLayout.VERTICAL);
    listView.setBackgroundColor(0xffffffff);
    scrollView.addView(listView);
    pageContentLayout.addView(scrollView);
    // The unchecked cast assumes first holds ServiceItem objects; any other element throws
    // ClassCastException when it is assigned to it.
    for (ServiceItem it : (Vector<ServiceItem>) com.raldara.ms.ui.util.AppState.refreshState.first) {
      // Items whose c equals 1 get no row and no divider.
      if (it.c == 1) {
        continue;
      }

      // Each row is preceded by a one-pixel divider, so the first row also has one above it.
      View splitLine = new View(activity);
      splitLine.setBackgroundColor(ScreenDimens.colorGreyBorder);
      LinearLayout.LayoutParams splitParames = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, 1);
      splitLine.setLayoutParams(splitParames);
      listView.addView(splitLine);
      TextView textView = new TextView(activity);
      textView.setText(it.name);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26c);
      textView.setTextColor(0xff344051);
      ImageView imageView = new ImageView(activity);
      imageView.setBackgroundResource(R.drawable.arrow);
      // The arrow is 26 units scaled by ScreenDimens.scaleToScreen and is centred vertically at
      // the right edge of the row.
      RelativeLayout.LayoutParams imageParames = new RelativeLayout.LayoutParams(
          ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
      imageParames.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      imageParames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
          RelativeLayout.TRUE);
      imageView.setLayoutParams(imageParames);
      RelativeLayout relativeLayout = new RelativeLayout(activity);
      relativeLayout.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22,
          ScreenDimens.dimen22, ScreenDimens.dimen22);
      relativeLayout.addView(textView);
      relativeLayout.addView(imageView);
      // Each row carries its own ServiceItem as its tag and gets its own
      // OpenBizProcTrackClickListener built on this fragment.
      relativeLayout.setTag(it);
      relativeLayout
          .setOnClickListener(new OpenBizProcTrackClickListener(this));
      listView.addView(relativeLayout);
    }
  }

  final void showLoadingView() {
  }

  public void postEmptyMessage(int handlerId) {
    // The message is queued, so ServiceRefreshHandler handles it after this call returns, on the
    // looper of the thread that built this fragment.
    handler7.sendEmptyMessage(handlerId);
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    // Passes both this fragment and its host activity, leaving the whole reload to
    // BizFreeFragment.
    BizFreeFragment.reloadFromHost(this, activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The base fragment's view is what gets returned; refreshView is placed inside it through
    // addContent.
    View v = super.onCreateView(inflater, container, savedInstanceState);
    activity = getActivity();
    refreshView = new PullToRefreshScrollView(activity);

    pageContentLayout = new LinearLayout(activity);
    pageContentLayout.setOrientation(LinearLayout.VERTICAL);
    pageContentLayout.setPadding(0, ScreenDimens.dimen10, 0,
        ScreenDimens.dimen12Scaled);

    refreshView.addView(pageContentLayout);
    addContent((View) refreshView);
    // Read after addContent, which must have given refreshView LinearLayout params; the cast fails
    // on any other type.
    android.widget.LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) refreshView
        .getLayoutParams();
    mLayoutParams.height = android.widget.LinearLayout.LayoutParams.MATCH_PARENT;
    mLayoutParams.width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT;
    refreshView.setLayoutParams(mLayoutParams);

    // The fragment itself is the listener, so each pull calls onRefresh above.
    refreshView.setOnRefreshListener(this);
    return v;
  }


  @Override
  public void onResume() {
    super.onResume();
  }
}
