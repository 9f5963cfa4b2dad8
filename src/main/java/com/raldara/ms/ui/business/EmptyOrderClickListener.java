/*
 * No-op click listener; the AuxiliaryNumberOrderActivity it stores is not used when a click
 * arrives.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class EmptyOrderClickListener implements View.OnClickListener {
  final AuxiliaryNumberOrderActivity activity;

  EmptyOrderClickListener(AuxiliaryNumberOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {}
}
