/*
 * Handles a tap on a subscribed-business row built by MyBizAllActivity. The row's tag holds its
 * OperateDataBaseEntity, which is passed with the activity's TAG to BizClickDispatcher.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.entity.new5.BizClickDispatcher;

final class BizItemClickListener
  implements View.OnClickListener
{
  final MyBizAllActivity activity;
  
  BizItemClickListener(MyBizAllActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    OperateDataBaseEntity item = (OperateDataBaseEntity)view.getTag();
    new BizClickDispatcher(this.activity).dispatch(item, MyBizAllActivity.TAG);
  }
}
