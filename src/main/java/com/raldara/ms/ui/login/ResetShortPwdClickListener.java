/*
 * A click listener that takes no action on a tap and keeps the ResetPasswordSubmitListener given
 * at construction.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class ResetShortPwdClickListener implements View.OnClickListener{
        
        final ResetPasswordSubmitListener owner;
        
        ResetShortPwdClickListener(ResetPasswordSubmitListener owner)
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
