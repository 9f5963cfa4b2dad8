/*
 * Handles a click that clears the title field of the handler's activity and then finishes that
 * activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ClearAndFinishListener
  implements View.OnClickListener
{
  final ScoreDetailHandler handler;

  ClearAndFinishListener(ScoreDetailHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    // The title is cleared before finish(), so it is already null when the activity's teardown
    // runs.
    this.handler.activity.title = null;
    this.handler.activity.finish();
  }
}
