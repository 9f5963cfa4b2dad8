/*
 * Turns result codes into dialogs and login state for a RegisterCompleteActivity, and every
 * message first hides the progress dialog. RegisterLoadCallback sends -100 and 100 after the
 * password request, while 3 and -3 carry login outcomes that set BjApplication's login and
 * first-loading flags. Results are read from the activity's shared resetEntity and loginEntity
 * fields, not from the message, so those fields must be filled before the message is handled.
 */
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

        // The server remark is preferred as dialog text; each branch falls back to the activity's
        // own message only when the remark is empty.
        String remark = activity.resetEntity.remark;
        FileLogger.info("RegisterCompleteActivity", "result==" + activity.resetEntity.code);
        DialogUtil.hideProgress();
        switch (msg.what)
        {
            // 网络异常
            case -100:
                
                // Network failure: arg1 and obj of the message are not read here, and the dialog
                // offers retry or return.
                if (TextUtils.isEmpty(activity.resetEntity.remark))
                {
                    remark = activity.failureMessage;
                }
                activity.showDialog(remark,
                    activity.getResources().getString(R.string.tip_tryagain),
                    activity.retryClickListener,
                    activity.getResources().getString(R.string.tip_return_app),
                    activity.cancelClickListener);
                
                break;
            
            case 100:
            {
                
                // Code 0 is success: the typed password and misdn are stored after
                // DesCodec.encode, and the only button uses backClickListener.
                if (activity.resetEntity.code == 0)
                {
                    UserPrefs.putString(activity.getApplicationContext(),
                        "ppssys",
                        DesCodec.encode(activity.pwdEdit.getText().toString()));
                    UserPrefs.putString(activity.getApplicationContext(),
                        "shoufill",
                        DesCodec.encode(activity.misdn));
                    String message = remark;
                    if (TextUtils.isEmpty(activity.resetEntity.remark))
                    {
                        message = activity.successMessage;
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
                    
                    // Any non-zero code gets the same retry-or-return dialog as a network error.
                    String message = remark;
                    if (TextUtils.isEmpty(activity.resetEntity.remark))
                    {
                        message = activity.failureMessage;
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
                // -3 leaves the user logged out and ends first data loading before calling
                // getStatusBarHeight on the activity.
                BjApplication.setLoggedIn(false);
                BjApplication.setFirstDataLoading(false);
                activity.getStatusBarHeight();
                break;
            case 3:
                // Result 0 copies misdn into loginEntity, marks the user logged in and refreshes
                // the main activity's user info when one is registered. Any other result logs out,
                // and both paths end first data loading.
                if (activity.loginEntity.result == 0)
                {
                    activity.loginEntity.misdn = activity.misdn;
                    BjApplication.setLoggedIn(true);
                    if (BjApplication.mainActivity != null)
                    {
                        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(true);
                    }
                    BjApplication.setFirstDataLoading(false);
                }
                else
                {
                    BjApplication.setLoggedIn(false);
                    BjApplication.setFirstDataLoading(false);
                }
                
                activity.getStatusBarHeight();
                
                break;
            
            default:
                break;
        }
    }
}
