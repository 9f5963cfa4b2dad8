/*
 * Opens the business list screen when a view is clicked, passing the latitude and longitude
 * currently held in BjApplication.myLocation.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;

final class BusinessListClickListener implements View.OnClickListener
{
  BusinessListClickListener(BusinessRoutePlanActivity activity)
  {
    this.activity = activity;
  }

  final BusinessRoutePlanActivity activity;

  @Override
  public void onClick(View view)
  {
    BusinessListActivity.launch(activity, BjApplication.myLocation.latitude, BjApplication.myLocation.longitude);
  }
}
