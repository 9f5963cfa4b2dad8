/*
 * Handles a click on the color printing screen by recording event code516112 and opening the
 * activity's own confirmation dialog.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ColorPrintingQueryClickListener implements View.OnClickListener
{
  ColorPrintingQueryClickListener(ColorPrintingOrderActivity activity)
  {
    this.activity = activity;
  }

  final ColorPrintingOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    BjApplication.recordEvent(ProductCodes.code516112);
    activity.showConfirmDialog();
    // The tracking event with value 23 is sent only when type is 0, the same rule the other
    // tracking calls on this screen follow.
    if (activity.type == 0)
    {
      HashMap map = new HashMap();
      map.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
      map.put(WebtrendsTracker.eventKey, "23");
      WebtrendsTracker.track(map);
    }
  }
}
