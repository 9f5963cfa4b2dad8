/*
 * Click handler that does nothing when clicked. It keeps a reference to its
 * RegisterCompleteActivity but never reads it.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class EmptyRegisterClickListener implements View.OnClickListener{
        
        final RegisterCompleteActivity activity;
        
        EmptyRegisterClickListener(RegisterCompleteActivity owner)
        {
            activity = owner;
        }
        
        @Override
        public void onClick(View v)
        {
            //不作任何操作
        }
    }
