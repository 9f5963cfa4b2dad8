/*
 * Receives the outcome of a Qzone share, reaching the share info and activity through the runnable
 * that created it. Success broadcasts ACTION_SHARE_SUCCESS; errors and cancellations are only
 * logged.
 */
package com.raldara.ms.ui.openshare.bean.qq;

import android.content.Intent;

import com.raldara.ms.ui.util.FileLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QzoneShareListener implements IUiListener {
	final QzoneShareRunnable runnable;

	QzoneShareListener(QzoneShareRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onComplete(Object r) {
		FileLogger.info("onResponse", "qq zone onComplete :" +r);
		Intent intent = new Intent("ACTION_SHARE_SUCCESS");
        // Shares the same action and extra key as the friend-share listener, so a receiver treats
        // both alike.
        intent.putExtra("shareInfo", runnable.shareInfo);
        runnable.activity.sendBroadcast(intent);
	}

	@Override
	public void onError( UiError error) {
		 FileLogger.info("qq_share", "onError :" + error.errorCode + error.errorMessage + error.errorDetail);
	}

	@Override
	public void onCancel() {
		 FileLogger.info("qq_share", "onCancel :");		
	}

}
