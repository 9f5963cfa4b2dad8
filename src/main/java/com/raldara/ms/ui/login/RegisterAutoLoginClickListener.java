/*
 * Click handler that turns off auto-login and blanks the remembered password in UserPrefs, then
 * marks first data loading in BjApplication. It builds a fresh LoginManager that reports to the
 * activity's pwdHandler and shows a progress dialog. Finally it starts a service login with misdn
 * and the typed password.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.util.UserPrefs;

final class RegisterAutoLoginClickListener implements View.OnClickListener{
    
    final RegisterCompleteActivity activity;
    
    RegisterAutoLoginClickListener(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        UserPrefs.putBoolean(activity, "isautologin", false);
        UserPrefs.putString(activity.getApplicationContext(), "rememberpwd", "");
        BjApplication.setFirstDataLoading(true);
        activity.loginManager = new LoginManager(activity, activity.pwdHandler);
        DialogUtil.showProgress(activity, null, null);
        activity.loginManager.serviceLogin(activity.misdn, activity.pwdEdit.getText().toString());
    }
}
