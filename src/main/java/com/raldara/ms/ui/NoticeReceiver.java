/*
 * Handles three broadcasts for BjMobileService. SHOWNOTICE posts a system notification for a
 * Notice, and tapping it sends EXECNOTICE carrying the same Notice. EXECNOTICE reports the click,
 * then opens the message screen when the user is logged in, or the splash screen otherwise. ALARM
 * sends message 0 to the service's handler when message push is enabled.
 */
package com.raldara.ms.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raldara.ms.ui.entity.Notice;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.UserPrefs;

import java.util.Calendar;

final class NoticeReceiver extends BroadcastReceiver {
    final BjMobileService service;

    NoticeReceiver(BjMobileService svc) {
        service = svc;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.raldara.ms.ui.SHOWNOTICE")) {
            Notice item = (Notice) intent.getSerializableExtra("notifyitem");
            // the receiver is registered not exported: the tap's broadcast names this package
            Intent exec = new Intent("com.raldara.ms.ui.EXECNOTICE").setPackage(ctx.getPackageName());
            exec.putExtra("notifyitem", item);
            // request code distinct per category and notice
            int rc = item.noticeId + item.category * 10000;
            PendingIntent pi = PendingIntent.getBroadcast(
                    service, rc, exec, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // setLatestEventInfo is gone since API 23: the builder makes the same notification, in a
            // channel of its own from API 26 on. The notice's text is its title (message is not sent).
            Notification.Builder builder = new Notification.Builder(ctx);
            if (Build.VERSION.SDK_INT >= 26) {
                // Creating a channel whose id already exists leaves that channel in place, so this
                // call is repeated for every notice.
                service.notificationManager.createNotificationChannel(new NotificationChannel("notice",
                        "示例服务助手", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("notice");
            }
            Notification n = builder.setSmallIcon(R.drawable.ic_launcher).setTicker("示例服务助手")
                    .setWhen(System.currentTimeMillis()).setContentTitle("示例服务助手")
                    .setContentText(item.title).setContentIntent(pi).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND).build();
            service.notificationManager.notify(rc, n);
        } else if (action.equals("com.raldara.ms.ui.EXECNOTICE")) {
            Notice item = (Notice) intent.getSerializableExtra("notifyitem");
            // Both branches report the click as "noticeId|title" before choosing where to go.
            if (BjApplication.loggedIn) {
                BjApplication.sendMessage(ProductCodes.noticeClick, item.noticeId + "|" + item.title);
                BjMobileService.startMessageActivity(service, item);
            } else {
                BjApplication.sendMessage(ProductCodes.noticeClick, item.noticeId + "|" + item.title);
                Intent it = new Intent(service, SplashActivity.class);
                // The notice is stored in AppState.pendingMessage, because the splash intent
                // carries no extra.
                AppState.pendingMessage = item;
                // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP drops
                // any activities above an existing SplashActivity.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(it);
            }
        } else if (action.equals("com.raldara.ms.ui.ALARM")) {
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The preference defaults to true, so message 0 is sent until the user turns push off.
            Boolean push = UserPrefs.getBoolean(service, "receive_msg_push", true);
            if (push) {
                service.uiHandler.sendEmptyMessage(0);
            }
        }
    }
}
