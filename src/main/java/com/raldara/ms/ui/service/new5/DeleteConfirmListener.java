/*
 * Click handler for a delete action on NewAndFamilyEndActivity. A tap inside the rapid-click
 * window is ignored. Otherwise it reports an event code and records on the activity the operation
 * type, the item's label, its layout and its view. It then shows a confirm dialog whose OK button
 * is the activity's okListener. Because these fields are written before the dialog appears, they
 * are already in place whenever that listener runs. The cancel button gets no listener.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.DialogUtil;

final class DeleteConfirmListener
  implements View.OnClickListener
{
  final NewAndFamilyEndActivity activity;
  final RelativeLayout layout;
  final DetailEntity.Link bizItem;
  final View itemView;

  DeleteConfirmListener(NewAndFamilyEndActivity activity, DetailEntity.Link bizItem, RelativeLayout layout,View itemView)
  {
    this.activity = activity;
    this.bizItem = bizItem;
    this.layout = layout;
    this.itemView = itemView;
  }
  
  public void onClick(View view)
  {
    boolean bool = CommonUtils.isRapidClick();
    if (!bool)
    {
    	String deleteMessage;
      BjApplication.sendMessageAlt(ProductCodes.code513013);
      activity.refreshed = 0;
      activity.operationType = 5;
      activity.queryNumber = bizItem.label;
      activity.mainLayout = layout;
      activity.currentView = itemView;
      deleteMessage = activity.getResources().getString(R.string.client_msg_hejt_delvic_text);
      DialogUtil.showDialog(activity, "提示", deleteMessage, "确定", 
        activity.okListener, "取消", null);
    }
  }
}
