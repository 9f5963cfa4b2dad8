/*
 * Applies bill load results to CurrentBillFragment's views. Every message first ends the
 * pull-to-refresh animation. On success the error layout is swapped for the success layout and the
 * balance text and views are rebuilt. On failure the user is either sent to login or shown the
 * error layout and a toast, plus month tab titles when billData has a description.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.util.FileLogger;

/**
 * Handles bill load results for CurrentBillFragment: what 1 means success and what -1 means
 * failure, as sent by CurrentBillLoadCallback.
 */
final class FragmentHandler extends Handler {

    final CurrentBillFragment fragment;

    FragmentHandler(CurrentBillFragment fragment) {
        this.fragment = fragment;
    }

  @Override
  public void handleMessage(Message msg) {

      // Runs before the switch, so the refresh spinner stops for every what value, including ones
      // no case handles.
      fragment.scrollView.onRefreshComplete();
      switch (msg.what) {
          case 1 :
              // Visibility is changed only when it differs from the wanted state, here and in the
              // failure branch.
              if (fragment.successLayout.getVisibility() == View.GONE) {
                  fragment.successLayout.setVisibility(View.VISIBLE);
              }
              if (fragment.errorLayout.getVisibility() == View.VISIBLE) {
                  fragment.errorLayout.setVisibility(View.GONE);
              }
              fragment.buildBalanceText();

              fragment.refreshViews();
              break;
          case -1 :
      		 FileLogger.info("current", "error");
              // A billData.sortIndex of -99999 sends the user to login and shows no error layout,
              // toast or titles.
              if (fragment.billData.sortIndex == -99999) {
                 fragment.goToLogin();
              } else {
                  if (fragment.errorLayout.getVisibility() == View.GONE) {
                      fragment.errorLayout.setVisibility(View.VISIBLE);
                  }
                  if (fragment.successLayout.getVisibility() == View.VISIBLE) {
                      fragment.successLayout.setVisibility(View.GONE);
                  }
                  // billData.remark is the toast text. A null or empty remark falls back to the
                  // fixed retry message.
                  String msgString = fragment.billData.remark;
                  if (TextUtils.isEmpty(msgString)) {
                      msgString = "信息获取有点慢哦，请您稍后再试...";
                  }
                  // The toast is skipped when the fragment is detached and getActivity() returns
                  // null.
                  if (fragment.getActivity() != null) {
                      Toast.makeText(fragment.getActivity(), msgString,
                              Toast.LENGTH_SHORT).show();
                  }
                  if (!TextUtils.isEmpty(fragment.billData.description)) {
                      // Takes the first six characters of description, so "abcdefgh" gives
                      // "abcdef". A description shorter than six characters throws
                      // StringIndexOutOfBoundsException.
                      String month = fragment.billData.description.substring(0, 6);
                      FileLogger.info("time", "month==" + month);
                      String[] months = fragment.buildMonthLabels(month);
                      // Tab titles are set only when buildMonthLabels returns at least one label,
                      // but showError runs in either case.
                      if (months.length > 0)
                          fragment.activity.setTabTitles(months);
                      // 加载出现异常，有默认显示时间
                      fragment.showError(msgString);
                  } else {
                	  // Without a description, only getStatusBarHeight() is called; showError is
                	  // not.
                	  fragment.activity.getStatusBarHeight();
                  }
              }

              break;
      }
  }
}
