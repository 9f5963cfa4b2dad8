/*
 * Click handler that resubmits by calling submitPassword on its RegisterCompleteActivity, with no
 * validation of the fields.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class RegisterRetryClickListener implements View.OnClickListener{
    
    final RegisterCompleteActivity activity;
    
    RegisterRetryClickListener(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.submitPassword();
    }
}
