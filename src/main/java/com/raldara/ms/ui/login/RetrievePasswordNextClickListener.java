/*
 * Click handler that reports ProductCodes.code511211 through BjApplication.sendMessageAlt, then
 * starts GoTongPasswordResetActivity. The new activity gets the typed phone number as msisdn, plus
 * loginMessage's brand as brand and its detail as validatecode. loginMessage must already be set
 * when the button is clicked.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class RetrievePasswordNextClickListener implements View.OnClickListener{
	
	
	final RetrievePasswordActivity activity;
        RetrievePasswordNextClickListener(RetrievePasswordActivity owner)
        {
        		this.activity = owner;
        	
        }
        
        @Override
        public void onClick(View v)
        {
            BjApplication.sendMessageAlt(ProductCodes.code511211);
            Intent next = new Intent();
            next.putExtra("msisdn", activity.phoneEdit.getText().toString());
            next.putExtra("brand", activity.loginMessage.brand);
            next.putExtra("validatecode", activity.loginMessage.detail);
            next.setClass(activity, GoTongPasswordResetActivity.class);
            
            activity.startActivity(next);
        }
}
