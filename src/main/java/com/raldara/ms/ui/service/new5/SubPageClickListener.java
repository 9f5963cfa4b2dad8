/*
 * Opens MyBizAllSubActivity for a tapped category row. The row's tag is the MenuSection set by
 * renderCategories. It is handed over through AppState.ShareState rather than the intent, so it
 * must be stored before the activity starts.
 */
package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.service.MyBizAllSubActivity;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.util.AppState;

final class SubPageClickListener
  implements View.OnClickListener
{
  final MyBizAllActivity activity;
  
  SubPageClickListener(MyBizAllActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    MenuTree.MenuSection section = (MenuTree.MenuSection)view.getTag();
    AppState.ShareState = section;
    Intent intent = new Intent(this.activity, MyBizAllSubActivity.class);
    this.activity.startActivity(intent);
  }
}
