/*
 * Opens MyBroadProgMoreActivity, starting it from the activity held by the ProgQueryHandler it was
 * built with.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class ProgMoreClickListener implements View.OnClickListener {
  final ProgQueryHandler queryHandler;

  @Override
  public void onClick(View view) {
    queryHandler.activity.startActivity(new Intent(queryHandler.activity, MyBroadProgMoreActivity.class));
  }
  ProgMoreClickListener(ProgQueryHandler queryHandler) {
    super();
    this.queryHandler = queryHandler;
  }
}
