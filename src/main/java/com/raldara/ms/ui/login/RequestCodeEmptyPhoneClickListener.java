/*
 * A click listener that takes no action on a tap and keeps the RequestCodeClickListener it was
 * built with.
 */
package com.raldara.ms.ui.login;

import android.view.View;

//不作任何操作
final class RequestCodeEmptyPhoneClickListener implements View.OnClickListener{
        
        final RequestCodeClickListener owner;
        
        RequestCodeEmptyPhoneClickListener(RequestCodeClickListener owner)
        {
            this.owner = owner;
        }
        
        /**
         * Any View passed in, even null, is ignored.
         */
        @Override
        public void onClick(View v)
        {
            
        }
}
