/*
 * On confirm, asks the activity behind the owning GeneralBizSelectClickListener to request all
 * records. It then tracks event value 28 with that activity's business code.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ConfirmStatClickListener implements View.OnClickListener
{
  ConfirmStatClickListener(GeneralBizSelectClickListener activity)
  {
    this.owner = activity;
  }

  final GeneralBizSelectClickListener owner;

  @Override
  public void onClick(View view)
  {
    owner.activity.requestAllRecords();
    HashMap map = new HashMap();
    map.put(WebtrendsTracker.bizCodeKey, owner.activity.bizCode);
    map.put(WebtrendsTracker.eventKey, "28");
    WebtrendsTracker.track(map);
  }
}
