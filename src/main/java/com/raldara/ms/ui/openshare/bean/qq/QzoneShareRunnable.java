/*
 * Bundles the share info, Qzone SDK object, activity and prepared Bundle so the Qzone share can
 * run off the calling thread. Its listener reads shareInfo and activity back from this object.
 */
package com.raldara.ms.ui.openshare.bean.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;

final class QzoneShareRunnable implements Runnable {
	final QQShareInfo shareInfo;
	final QzoneShare share;
	final Activity activity;
	final Bundle bundle;

	QzoneShareRunnable(QQShareInfo shareInfo, QzoneShare share, Activity activity, Bundle bundle) {
		this.shareInfo = shareInfo;
		this.share = share;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		share.shareToQzone(activity, bundle, new QzoneShareListener(this));
	}

}
