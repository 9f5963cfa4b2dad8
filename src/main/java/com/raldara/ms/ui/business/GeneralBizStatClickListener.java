/*
 * Tracks value -24 with the business code when clicked, but only when the general business
 * activity's type is 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class GeneralBizStatClickListener implements View.OnClickListener
{
  GeneralBizStatClickListener(GeneralBizOrderActivity activity)
  {
    this.activity = activity;
  }

  final GeneralBizOrderActivity activity;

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
