/*
 * Caps a title's width once, before its first draw. If the measured width exceeds the scaled 500,
 * it fixes the width at that value and makes the text a single line ending in an ellipsis.
 */
package com.raldara.ms.ui.service;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.raldara.ms.ui.ScreenDimens;

final class TitleEllipsizeListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final MyBizAllSubActivity activity;
  final TextView titleView;

  TitleEllipsizeListener(MyBizAllSubActivity activity, TextView titleView)
  {
    this.activity = activity;
    this.titleView = titleView;
  }

  @Override
  public boolean onPreDraw()
  {
    // The listener removes itself first, so the check runs only once, on the first pre-draw.
    this.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
    if (this.titleView.getMeasuredWidth() > ScreenDimens.scaleToScreen(500))
    {
      int maxWidth = ScreenDimens.scaleToScreen(500);
      // -2 is the value Android uses for WRAP_CONTENT; it is passed here as the height.
      ScreenDimens.setViewSize(this.titleView, maxWidth, -2);
      this.titleView.setSingleLine();
      this.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }
    // Returning true lets the current draw pass go ahead.
    return true;
  }
}
