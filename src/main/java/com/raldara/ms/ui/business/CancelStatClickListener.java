/*
 * Sends a tracking event with value -28 when a cancel control is clicked. The event is tagged with
 * the business code of the activity reached through the owning GeneralBizSelectClickListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class CancelStatClickListener implements View.OnClickListener
{
  CancelStatClickListener(GeneralBizSelectClickListener activity)
  {
    this.owner = activity;
  }

  final GeneralBizSelectClickListener owner;

  @Override
  public void onClick(View view)
  {
    HashMap map = new HashMap();
    map.put(WebtrendsTracker.bizCodeKey, owner.activity.bizCode);
    map.put(WebtrendsTracker.eventKey, "-28");
    WebtrendsTracker.track(map);
  }
}
