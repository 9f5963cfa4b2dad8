/*
 * Close handler for NewAndFamilyActivity: it dismisses the loading dialog shown through
 * DialogUtil, then finishes the activity.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

final class CloseClickListener
  implements View.OnClickListener
{
  final NewAndFamilyActivity activity;
  
  CloseClickListener(NewAndFamilyActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    DialogUtil.dismissLoading();
    this.activity.finish();
  }
}
