/*
 * Handles a close click: it marks the activity finished, dismisses any loading dialog and then
 * closes the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

final class CloseClickListener
  implements View.OnClickListener
{
  final MyBizAllSubActivity activity;

  CloseClickListener(MyBizAllSubActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The flag is set before finish(), so it is already true once the activity starts closing.
    this.activity.finished = true;
    DialogUtil.dismissLoading();
    this.activity.finish();
  }
}
