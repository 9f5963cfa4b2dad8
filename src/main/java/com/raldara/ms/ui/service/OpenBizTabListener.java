/*
 * Opens MyBizActivity on tab 1 from MyMobileFragment's host activity, with no sub-tab extra,
 * unlike OpenBizSubTabListener.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class OpenBizTabListener implements View.OnClickListener {
  final MyMobileFragment fragment;

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.hostActivity, MyBizActivity.class);
    intent.putExtra("currenttab", 1);
    fragment.hostActivity.startActivity(intent);
  }
  OpenBizTabListener(MyMobileFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
