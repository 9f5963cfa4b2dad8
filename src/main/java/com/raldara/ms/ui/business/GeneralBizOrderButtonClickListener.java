/*
 * Handles the order button on the general business screen by recording event code516112 and
 * opening the activity's confirm dialog. For type 0 it also tracks value 23 with the business
 * code.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class GeneralBizOrderButtonClickListener implements View.OnClickListener
{
  GeneralBizOrderButtonClickListener(GeneralBizOrderActivity activity)
  {
    this.activity = activity;
  }

  final GeneralBizOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    BjApplication.recordEvent(ProductCodes.code516112);
    activity.showConfirmDialog();
    if (activity.type == 0)
    {
      HashMap map = new HashMap();
      map.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
      map.put(WebtrendsTracker.eventKey, "23");
      WebtrendsTracker.track(map);
    }
  }
}
