/*
 * Adapts HttpService load callbacks to pwdHandler messages, so RegisterHandler handles both
 * outcomes. An error becomes what -100, with the status in arg1 and the detail in obj. Completion
 * becomes an empty message 100.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class RegisterLoadCallback implements HttpService.DataListener{
    
    final RegisterCompleteActivity activity;
    
    RegisterLoadCallback(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void loadDataError(int status, String detail)
    {
        Message msg = activity.pwdHandler.obtainMessage();
        msg.what = -100;
        msg.arg1 = status;
        msg.obj = detail;
        msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
        activity.pwdHandler.sendEmptyMessage(100);
    }
}
