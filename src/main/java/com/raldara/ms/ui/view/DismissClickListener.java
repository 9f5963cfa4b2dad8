/*
 * Handles dismiss clicks for a LoadingDialog. It runs the optional click listener, dismisses the
 * dialog, and then clears the shared DialogUtil.dialog reference.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final LoadingDialog owner;
	DismissClickListener(LoadingDialog ld)
	{
		this.owner = ld;
	}
    public void onClick(View v) {
    	if(owner.clickListener != null){
    		owner.clickListener.onClick(v);    		
    	}
    	owner.dismiss();
    	DialogUtil.dialog = null;
    }
};
