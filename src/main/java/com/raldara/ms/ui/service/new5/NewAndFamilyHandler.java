package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * Always closes the loading dialog first; any outcome ends this activity.
 */
final class NewAndFamilyHandler
  extends Handler
{
  final NewAndFamilyActivity activity;
  
  NewAndFamilyHandler(NewAndFamilyActivity paramNewAndFamilyActivity)
  {
    this.activity = paramNewAndFamilyActivity;
  }
  
  public void handleMessage(Message paramMessage)
  {
    // The default string is always replaced in every branch that uses it.
    String str = this.activity.getResources().getString(R.string.client_msg_common);
    
    DialogUtil.dismissLoading();
    switch (paramMessage.what)
    {
    default: 
      break;
    case 0: 
      // Code 0 forwards the fetched offer data to the end page; any other code toasts the message
      // and leaves.
      if (BjApplication.familyResult.result == 0)
      {
        Intent localIntent1 = new Intent();
        localIntent1.putExtra("status", BjApplication.familyResult.status);
        localIntent1.putExtra("mainfree", BjApplication.familyResult.mainFree);
        localIntent1.putExtra("subfree", BjApplication.familyResult.subFree);
        localIntent1.putExtra("subcount", BjApplication.familyResult.subCount);
        localIntent1.putExtra("subscribe_status", BjApplication.familyResult.subscribeStatus);
        localIntent1.putExtra("bizcode", BjApplication.familyResult.bizCode);
        localIntent1.putExtra("detailurl", BjApplication.familyResult.detailUrl);
        localIntent1.setClass(this.activity, NewAndFamilyEndActivity.class);
        this.activity.startActivity(localIntent1);
        this.activity.finish();
      }
      else
      {
        // A finish message carries no object, so this falls back to the fixed text.
        str = (String)paramMessage.obj;
        if (TextUtils.isEmpty(str)) {
          str = "获取数据有点儿慢,请稍后再试....";
        }
        Toast.makeText(this.activity, str, 0).show();
        this.activity.finish();
      }
      break;
    case 1: 
      str = (String)paramMessage.obj;
      if (TextUtils.isEmpty(str)) {
        str = "获取数据有点儿慢,请稍后再试....";
      }
      Toast.makeText(this.activity, str, 0).show();
      this.activity.finish();
    }
  }
}
