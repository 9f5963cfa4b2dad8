/*
 * Click handler that sets all BjApplication flags and opens BjMainActivity. It then finishes
 * whichever of the register, login dialog and register-complete activities BjApplication still
 * holds. Each static reference is nulled after finish, so it no longer points at a closed activity
 * and a later call skips it.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;

final class RegisterMainClickListener implements View.OnClickListener{
    
    final RegisterCompleteActivity activity;
    
    RegisterMainClickListener(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        BjApplication.setAllFlags(true);
        Intent intent = new Intent(activity, BjMainActivity.class);
        activity.startActivity(intent);
        if (BjApplication.registerActivity != null)
        {
            BjApplication.registerActivity.finish();
            BjApplication.registerActivity = null;
        }
        if (BjApplication.loginDialogActivity != null)
        {
            BjApplication.loginDialogActivity.finish();
            BjApplication.loginDialogActivity = null;
        }
        if (BjApplication.registerCompleteActivity != null)
        {
            BjApplication.registerCompleteActivity.finish();
            BjApplication.registerCompleteActivity = null;
        }
    }
}
