/*
 * A click listener that takes no action on a tap and keeps the ResetPasswordSubmitListener given
 * at construction.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class ResetEmptyPhoneClickListener implements View.OnClickListener{
        
        final ResetPasswordSubmitListener owner;
        
        ResetEmptyPhoneClickListener(ResetPasswordSubmitListener owner)
        {
            this.owner = owner;
        }
        
        /**
         * The View argument is never read, so null is accepted.
         */
        @Override
        public void onClick(View v)
        {
            //不作任何操作
        }
}
