/*
 * A click listener that takes no action on a tap and keeps the ResetPasswordSubmitListener given
 * at construction.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class ResetPwdMismatchClickListener implements View.OnClickListener{
        
        final ResetPasswordSubmitListener owner;
        
        ResetPwdMismatchClickListener(ResetPasswordSubmitListener owner)
        {
            this.owner = owner;
        }
        
        /**
         * The View argument is never read, so a null view is accepted.
         */
        @Override
        public void onClick(View v)
        {
            //不作任何操作
        }
   }
