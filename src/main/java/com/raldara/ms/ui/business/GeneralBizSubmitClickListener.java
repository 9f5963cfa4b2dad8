/*
 * Submits the general business order. It shows a loading dialog, sends the request through
 * OrderService with the activity's load listener, and stores the order type as status; for type 0
 * it also tracks value 24.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class GeneralBizSubmitClickListener implements View.OnClickListener
{
  GeneralBizSubmitClickListener(GeneralBizOrderActivity activity)
  {
    this.activity = activity;
  }

  final GeneralBizOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    DialogUtil.showLoading(activity, new GeneralBizSubmitPlaceholderListener(this), null);
    new OrderService(activity, activity.loadListener, String.valueOf(activity.type), activity.bizCode, "", activity.type).requestOrder();
    // GeneralBizResultHandler reads status when the result message arrives: type 0 gives the order
    // texts and type 1 the trial texts.
    activity.status = activity.type;
    if (activity.type == 0)
    {
      HashMap map = new HashMap();
      map.put(WebtrendsTracker.bizCodeKey, activity.bizCode);
      map.put(WebtrendsTracker.eventKey, "24");
      WebtrendsTracker.track(map);
    }
  }
}
