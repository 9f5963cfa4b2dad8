/*
 * Expands or collapses a ScoreServiceFragment.GiftBlock: each click sets expanded to the opposite
 * of its old value, then calls render.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
  final ScoreServiceFragment.GiftBlock giftBlock;

  @Override
  public void onClick(View view) {
    boolean wasExpanded = giftBlock.expanded;
    boolean expand = false;
    if(!wasExpanded) {
      expand = true;
    }
    giftBlock.expanded = expand;
    giftBlock.render();
  }
  ToggleClickListener(ScoreServiceFragment.GiftBlock giftBlock) {
    super();
    this.giftBlock = giftBlock;
  }
}
