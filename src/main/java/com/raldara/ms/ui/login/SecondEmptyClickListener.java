package com.raldara.ms.ui.login;

import android.view.View;

final class SecondEmptyClickListener implements View.OnClickListener{
        
        final ResetPasswordSubmitListener owner;
        
        SecondEmptyClickListener(ResetPasswordSubmitListener owner)
        {
            this.owner = owner;
        }
        
        @Override
        public void onClick(View v)
        {
            //不作任何操作
        }
   }
