package com.raldara.ms.ui.login;

import android.view.View;

final class FirstEmptyClickListener implements View.OnClickListener{
        
        final PageHost owner;
        
        FirstEmptyClickListener(PageHost owner)
        {
            this.owner = owner;
        }
        
        @Override
        public void onClick(View v)
        {
            //不作任何操作
        }
}
