/*
 * Moves MyMobileFragment's recommendation list to the next page, four items per page. After the
 * last page it wraps to page 0, then redraws.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.BjApplication;

final class PageNextClickListener implements View.OnClickListener {
  final MyMobileFragment fragment;

  @Override
  public void onClick(View view) {
      // This is the ceiling of size/4, minus one: the last page index. With 10 items, (10+3)/4-1 =
      // 2, so pages 0, 1 and 2 exist, and a tap on page 2 goes back to 0.
      final int pageCount = (BjApplication.recommendList.size() + 3) / 4 - 1;

      if (fragment.pageIndex == pageCount) {
        fragment.pageIndex = 0;
      } else {
        fragment.pageIndex = 1 + fragment.pageIndex;
      }

      fragment.refreshRecommend();
  }
  PageNextClickListener(MyMobileFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
