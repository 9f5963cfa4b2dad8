/*
 * Click handler that only finishes NewAndFamilyEndActivity.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
  final NewAndFamilyEndActivity activity;
  
  FinishClickListener(NewAndFamilyEndActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
