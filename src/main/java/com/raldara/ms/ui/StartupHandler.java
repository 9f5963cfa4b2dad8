/*
 * Handles the -1 and 0 result messages that LoadStatusListener sends on behalf of IdentifyThread.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.SdCardFileUtil;

final class StartupHandler extends Handler {
    final IdentifyThread host;

    StartupHandler(IdentifyThread host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // msg.obj must be non-null, since toString is called on it. The text is stored in
                // BjApplication.pendingText before the "noticeshow" broadcast goes out.
                BjApplication.pendingText = msg.obj.toString();
                Intent intent = new Intent("com.raldara.ms.ui.noticeshow");
                host.context.sendBroadcast(intent);
                break;
            case 0:
                // On success, the thread is marked stopped with no request in flight, and
                // identifyUrl is saved to "/bmcc/identify.txt" through SdCardFileUtil.
                host.stopped = true;
                host.requestInFlight = false;
                SdCardFileUtil.writeFile("/bmcc/identify.txt", host.identifyUrl);
                break;
        }
    }
}
