/*
 * Receives the outcome of a QQ friend share. Errors and cancellations are only logged; success
 * broadcasts an ACTION_SHARE_SUCCESS intent from the activity, carrying the share info as a
 * Parcelable extra.
 */
package com.raldara.ms.ui.openshare.bean.qq;

import android.app.Activity;
import android.content.Intent;

import com.raldara.ms.ui.util.FileLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener {
	final QQShareInfo shareInfo;
	final Activity activity;
	
	QQShareListener( QQShareInfo shareInfo, Activity activity) {
		this.shareInfo = shareInfo;
		this.activity = activity;
	}
	

    @Override
    public void onError( UiError error) {
        FileLogger.info("qq_share", "onError :" + error.errorCode + error.errorMessage + error.errorDetail);
    }

    @Override
    public void onCancel() {
        FileLogger.info("qq_share", "onCancel :");
    }

    @Override
    public void onComplete( Object o) {
        FileLogger.info("onResponse","qq:"+o);
         Intent intent = new Intent("ACTION_SHARE_SUCCESS");
         // Only the fields written by ShareInfo.writeToParcel travel with the extra; destination
         // and request type are not among them.
         intent.putExtra("shareInfo", shareInfo);
         activity.sendBroadcast(intent);
    }

    

}
