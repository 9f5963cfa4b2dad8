/*
 * Opens MyBizActivity from MyMobileFragment with currenttab 2. It adds currentsubtab 1 only when
 * the fragment's tasteList is empty; otherwise it sends no sub-tab extra.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class OpenBizSubTabListener implements View.OnClickListener {
  final MyMobileFragment fragment;

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.hostActivity, MyBizActivity.class);
    intent.putExtra("currenttab", 2);
    if(fragment.tasteList.size() == 0) {
      intent.putExtra("currentsubtab", 1);
    }
    fragment.hostActivity.startActivity(intent);
  }
  OpenBizSubTabListener(MyMobileFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
