package com.raldara.ms.ui.service;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
  final ScoreServiceFragment.GiftBlock giftBlock;

  /**
   * Inverts the expanded flag and then redraws the gift block to match it.
   */
  @Override
  public void onClick(View view) {
    boolean flag = giftBlock.expanded;
    boolean flag1 = false;
    if(!flag) {
      flag1 = true;
    }
    giftBlock.expanded = flag1;
    giftBlock.render();
  }
  ToggleClickListener(ScoreServiceFragment.GiftBlock giftblock) {
    super();
    giftBlock = giftblock;
  }
}
