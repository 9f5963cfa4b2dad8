/*
 * Shows the current notice message as a long toast, for every message it receives, on the looper
 * given at construction.
 */
package com.raldara.ms.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class MainToastHandler extends Handler {
	final BjMainActivity mainActivity;

	MainToastHandler(BjMainActivity mainActivity, Looper looper){
		super(looper);
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
        // Any failure while building the toast, such as a null noticeInfo, is printed and dropped.
        try{
            Toast.makeText(mainActivity, BjApplication.noticeInfo.message,
                    Toast.LENGTH_LONG).show();
        }catch(Exception e){e.printStackTrace();}
        
        super.handleMessage(msg);
	}
	
}
