/*
 * Receives the share-success broadcasts sent after an SMS or Weibo share and reports the share to
 * the server. onReceive takes the ShareInfo parcel from "ACTION_SHARE_SUCCESS" and passes it to
 * reportShare, which sends a ShareClientRequest. The request's outcome flows through
 * ResultCallback into resultHandler, where ResultHandler logs it and resets
 * ShareActivity.shareState.
 */
package com.raldara.ms.ui.openshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.BaseEntity;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ShareClientRequest;
import com.raldara.ms.ui.util.FileLogger;

/**
 * 在不同的客户端分享之后，都会发送广播，该接受器接受广播，上报分享数据
 *
 */
public class ShareCompleteReceiver extends BroadcastReceiver {
    final String tag = getClass().getSimpleName();


    /**
     * 上报分享数据
     */
    public void reportShare(ShareInfo info) {
        FileLogger.info(tag, "onShareComplete");
        // Nothing is sent when the user is not logged in or the broadcast carried no parcel.
        if (BjApplication.isLoggedIn() && info != null) {
            BaseEntity bse;
            bse = new BaseEntity();
            ShareClientRequest req = new ShareClientRequest(BjApplication.getAppContext(), bse, loadListener);

            // flags is the grid position + 1 set in ShareActivity, so the server can tell which
            // target was used.
            req.share(info.flags, info.title, info.targetUrl);
        }

    }

    /**
     * Each receiver instance owns its callback and handler; ResultCallback reads resultHandler
     * only when a result arrives, so the order of these field initializers does not matter.
     */
    private HttpService.DataListener loadListener = new ResultCallback(this);


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the receiver, and
     * ResultHandler's toast and state reset run on that thread.
     */
    Handler resultHandler = new ResultHandler(this);

     @Override
    public void onReceive(Context context, Intent intent) {


        String action=intent.getAction();

        // Sent by SMSBroadcastReceiver and WBShareActivity; other actions are ignored.
        if(action.equals("ACTION_SHARE_SUCCESS")){
           ShareInfo shareInfo= intent.getParcelableExtra("shareInfo");
           reportShare(shareInfo);
        }

    }
}
