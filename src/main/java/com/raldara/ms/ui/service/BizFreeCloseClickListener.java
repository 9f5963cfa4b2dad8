/*
 * Close button of MyBizFreeActivity: it sets the destroyed flag first, and only then finishes the
 * activity that holds the page.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BizFreeCloseClickListener implements View.OnClickListener {
  final MyBizFreeActivity bizFreeActivity;

  @Override
  public void onClick(View view) {
    bizFreeActivity.destroyed = true;
    bizFreeActivity.activity.finish();
  }

  BizFreeCloseClickListener(MyBizFreeActivity bizFreeActivity) {
    super();
    this.bizFreeActivity = bizFreeActivity;
  }
}
