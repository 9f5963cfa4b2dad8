/*
 * Turns the family-fusion request outcome into navigation, dismissing the loading dialog for every
 * message. A what of 0 with result 0 passes familyResult's fields to NewAndFamilyEndActivity. Any
 * other outcome shows a toast and closes NewAndFamilyActivity.
 */
package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class NewAndFamilyHandler
  extends Handler
{
  final NewAndFamilyActivity activity;
  
  NewAndFamilyHandler(NewAndFamilyActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    String errorMsg = this.activity.getResources().getString(R.string.client_msg_common);
    
    DialogUtil.dismissLoading();
    switch (msg.what)
    {
    default: 
      break;
    case 0: 
      if (BjApplication.familyResult.result == 0)
      {
        Intent intent = new Intent();
        // Same keys as NewAndFamilyActivity's pass-through branch.
        intent.putExtra("status", BjApplication.familyResult.status);
        intent.putExtra("mainfree", BjApplication.familyResult.mainFree);
        intent.putExtra("subfree", BjApplication.familyResult.subFree);
        intent.putExtra("subcount", BjApplication.familyResult.subCount);
        intent.putExtra("subscribe_status", BjApplication.familyResult.subscribeStatus);
        intent.putExtra("bizcode", BjApplication.familyResult.bizCode);
        intent.putExtra("detailurl", BjApplication.familyResult.detailUrl);
        intent.setClass(this.activity, NewAndFamilyEndActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      else
      {
        // When this what 0 comes from NewAndFamilyLoadCallback's sendEmptyMessage, obj is null and
        // the default text is shown.
        errorMsg = (String)msg.obj;
        if (TextUtils.isEmpty(errorMsg)) {
          errorMsg = "获取数据有点儿慢,请稍后再试....";
        }
        Toast.makeText(this.activity, errorMsg, Toast.LENGTH_SHORT).show();
        this.activity.finish();
      }
      break;
    case 1: 
      // what 1 carries the error text from loadDataError; an empty or null text is replaced by the
      // default.
      errorMsg = (String)msg.obj;
      if (TextUtils.isEmpty(errorMsg)) {
        errorMsg = "获取数据有点儿慢,请稍后再试....";
      }
      Toast.makeText(this.activity, errorMsg, Toast.LENGTH_SHORT).show();
      this.activity.finish();
    }
  }
}
