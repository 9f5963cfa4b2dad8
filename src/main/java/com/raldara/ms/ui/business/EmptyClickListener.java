/*
 * Click listener that does nothing; its ResetOrderClickListener reference is never read in
 * onClick.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//空的点击事件
final class EmptyClickListener implements View.OnClickListener {
  final ResetOrderClickListener owner;

  EmptyClickListener(ResetOrderClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {}
}
