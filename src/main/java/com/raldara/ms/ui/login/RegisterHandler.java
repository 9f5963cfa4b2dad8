package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.view.DialogUtil;

final class RegisterHandler extends Handler{
    
    final RegisterCompleteActivity activity;
    
    RegisterHandler(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
    {

        String remark = activity.userEntity.remark;
        FileLogger.info("RegisterCompleteActivity", "result==" + activity.userEntity.code);
        DialogUtil.hideProgress();
        switch (msg.what)
        {
            // 网络异常
            case -100:
                
                if (TextUtils.isEmpty(activity.userEntity.remark))
                {
                    remark = activity.promptText2;
                }
                activity.showDialog(remark,
                    activity.getResources().getString(R.string.tip_tryagain),
                    activity.retryClickListener,
                    activity.getResources().getString(R.string.tip_return_app),
                    activity.cancelClickListener);
                
                break;
            
            case 100:
            {
                
                if (activity.userEntity.code == 0)
                {
                    UserPrefs.putString(activity.getApplicationContext(),
                        "ppssys",
                        DesCodec.encode(activity.pwdEdit.getText().toString()));
                    UserPrefs.putString(activity.getApplicationContext(),
                        "shoufill",
                        DesCodec.encode(activity.misdn));
                    String message = remark;
                    if (TextUtils.isEmpty(activity.userEntity.remark))
                    {
                        message = activity.promptText1;
                    }
                    activity.showDialog(message,
                        activity.getResources()
                            .getString(R.string.tip_direct_login),
                        activity.backClickListener,
                        null,
                        null);
                    
                }
                else
                {
                    
                    String message = remark;
                    if (TextUtils.isEmpty(activity.userEntity.remark))
                    {
                        message = activity.promptText2;
                    }
                    activity.showDialog(message,
                        activity.getResources().getString(R.string.tip_tryagain),
                        activity.retryClickListener,
                        activity.getResources().getString(R.string.tip_return_app),
                        activity.cancelClickListener);
                    
                }
                break;
            }
            
            case -3:
                BjApplication.setBgFlag(false);
                BjApplication.setBoFlag(false);
                activity.getStatusBarHeight();
                break;
            case 3:
                if (activity.sessionEntity.code == 0)
                {
                    activity.sessionEntity.detail = activity.misdn;
                    BjApplication.setBgFlag(true);
                    if (BjApplication.mainActivity != null)
                    {
                        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(true);
                    }
                    BjApplication.setBoFlag(false);
                }
                else
                {
                    BjApplication.setBgFlag(false);
                    BjApplication.setBoFlag(false);
                }
                
                activity.getStatusBarHeight();
                
                break;
            
            default:
                break;
        }
    }
}
