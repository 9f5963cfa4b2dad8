/*
 * Back button handler: sets the main activity's isExiting flag, then closes it with finish().
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final BusinessMainActivity activity;

  BackClickListener(BusinessMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.isExiting = true;
    activity.finish();
  }
}
