/*
 * Message 0 dismisses the shared dialog. Any other message code loads activity.url into the
 * activity's WebView and logs it, so url must be set before such a message is sent.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class ReChargeLoadHandler extends Handler {
	final ReChargeWebActivity activity;
	ReChargeLoadHandler(final ReChargeWebActivity activity){
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
	if(msg.what==0){
	    DialogUtil.dismissDialog();
	}else{

	    activity.webView.loadUrl(activity.url);
	    FileLogger.info("xxxxxx", activity.url);
	}
    }
};
