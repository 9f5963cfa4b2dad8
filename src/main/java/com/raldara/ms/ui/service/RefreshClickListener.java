/*
 * Reloads MyMobileFragment's business data. The loading dialog appears only when no load is
 * counted as pending, and each tap adds one to pendingCount.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
  final MyMobileFragment fragment;

  @Override
  public void onClick(View view) {
    if(fragment.pendingCount == 0) {
      fragment.showLoading("\u6b63\u5728\u83B7\u53D6\u6570\u636E");
    }
    fragment.pendingCount = 1 + fragment.pendingCount;
    fragment.businessData.load();
  }
  RefreshClickListener(MyMobileFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
