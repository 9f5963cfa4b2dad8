/*
 * Sends a tracking event with value -24 and the activity's business code when clicked. This
 * happens only when the color printing activity's type is 0; other types do nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ColorPrintingStatClickListener implements View.OnClickListener
{
  ColorPrintingStatClickListener(ColorPrintingOrderActivity activity)
  {
    this.activity = activity;
  }

  final ColorPrintingOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    if (activity.type == 0)
    {
      HashMap map = new HashMap();
      map.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
      map.put(WebtrendsTracker.eventKey, "-24");
      WebtrendsTracker.track(map);
    }
  }
}
