/*
 * Reload button of MyBizFreeActivity: it calls getStatusBarHeight directly and leaves pending and
 * showingDialog as they are, unlike reloadFromHost.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final MyBizFreeActivity bizFreeActivity;

  @Override
  public void onClick(View view) {
	  bizFreeActivity.getStatusBarHeight();
	  }
  ReloadClickListener(MyBizFreeActivity bizFreeActivity) {
    super();
    this.bizFreeActivity = bizFreeActivity;
  }
}
