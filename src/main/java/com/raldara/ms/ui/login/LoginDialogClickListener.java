/*
 * Click handler that marks the LoginDialogActivity's login as cancelled. It then calls commitLogin
 * on its loginTask and ignores any exception that call throws.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class LoginDialogClickListener implements View.OnClickListener{
    
    final LoginDialogActivity activity;
    
    LoginDialogClickListener(LoginDialogActivity owner)
    {
        activity = owner;
    }
    
		@Override
		public void onClick(View v) {
			activity.loginCancelled = true;
			try
            {
                activity.loginTask.commitLogin();
            }
            catch (Exception e)
            {
                
            }

		}
}
