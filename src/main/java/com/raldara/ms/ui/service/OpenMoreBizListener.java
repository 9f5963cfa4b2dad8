/*
 * Starts MoreBizActivity from MyMobileFragment's host activity. It then sends event code20602
 * through BjApplication.sendMessageAlt, after the start request.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class OpenMoreBizListener implements View.OnClickListener {
  final MyMobileFragment fragment;

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.hostActivity, MoreBizActivity.class);
    fragment.hostActivity.startActivity(intent);
    BjApplication.sendMessageAlt(ProductCodes.code20602);
  }
  OpenMoreBizListener(MyMobileFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
