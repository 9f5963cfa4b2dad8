/*
 * Carries share content and turns it into Bundles for the QQ SDK, either for a QQ friend or for
 * Qzone. A friend share is issued on the calling thread with a QQShareListener. A Qzone share
 * builds its Bundle on the calling thread, then hands it to a new thread through
 * QzoneShareRunnable, whose QzoneShareListener reports the result.
 */
package com.raldara.ms.ui.openshare.bean.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;

import java.util.ArrayList;

public class QQShareInfo extends ShareInfo {


    public static enum ShareDestination {
        QQ_FRIEND, QZONE;
    }

    /**
     * Sent as "cflag" in the friend bundle; the shown code never changes it from 0.
     */
    private int cflag = 0;
    /**
     * Sent as "req_type" only in the friend bundle; the Qzone bundle always sends 1 and uses this
     * value only to decide whether to include targetUrl.
     */
    public int reqType = 1;
    public QQShareInfo.ShareDestination target;

    public QQShareInfo(QQShareInfo.ShareDestination target, String targetUrl, String title) {
        super( targetUrl, title);
        this.target = target;
        this.targetUrl = targetUrl;
        this.title = title;
    }

    private Bundle buildQQBundle() {
        Bundle b = new Bundle();
        b.putString( "title", title);
        // targetUrl and imageUrl are left out when null, while summary and appName are put even if
        // null.
        if ( targetUrl != null) {
            b.putString( "targetUrl", targetUrl);
        }
        b.putString( "summary", summary);
        if( imageUrl != null) {
            b.putString("imageUrl", imageUrl);
        }
        b.putString("appName", appName);
        b.putInt( "req_type", reqType);
        b.putInt("cflag", cflag);
        return b;
    }

    private Bundle buildQzoneBundle() {
        Bundle b = new Bundle();
        b.putInt("req_type", 1);
        b.putString("title", title);
        b.putString("summary", summary);
        // For example, with reqType 6 a non-null targetUrl is still left out of the Qzone bundle.
        if (this.reqType != 6 && targetUrl != null) {
            b.putString("targetUrl", targetUrl);
        }
        // The list is always added, empty when there is no image URL.
        ArrayList<String> imageList = new ArrayList<>();
        if ( imageUrl != null) {
            imageList.add(imageUrl);
        }
        b.putStringArrayList("imageUrl", imageList);
        return b;

    }


    public void shareToQQFriend(QQShare qqShare, Activity activity) {
        qqShare.shareToQQ(activity, buildQQBundle(), new QQShareListener(this, activity));
    }

    public void shareToQzone(QzoneShare qqShare, Activity activity) {
        // The Bundle is built before the thread starts, so field changes after this call do not
        // reach the share.
        final Bundle b = buildQzoneBundle();
        new Thread( new QzoneShareRunnable(this, qqShare, activity, b)).start();
    }

}
