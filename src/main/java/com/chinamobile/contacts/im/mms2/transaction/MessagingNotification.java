package com.chinamobile.contacts.im.mms2.transaction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.Telephony.Sms;

import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;
import com.raldara.ms.ui.R;

/**
 * The message notifications: unread messages, messages that could not be sent and multimedia
 * messages that could not be downloaded.
 */
public class MessagingNotification {
    private static final String CHANNEL = "messages";
    public static final int NEW_MESSAGE_ID = 123;
    public static final int SEND_FAILED_ID = 789;
    public static final int DOWNLOAD_FAILED_ID = 531;

    private static NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "信息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return nm;
    }

    private static int count(Context context, String selection) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Sms.CONTENT_URI, new String[] { Sms._ID }, selection, null, null);
            return c == null ? 0 : c.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static void post(Context context, int id, CharSequence title, CharSequence content, long threadId, int defaults) {
        Intent intent = CreateMmsActivity.createNewIntent(context, null, threadId > 0 ? threadId : -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        customNotify(context, id, title, title, content, System.currentTimeMillis(),
                PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE), defaults);
    }

    public void blockingUpdateAllNotifications(Context context) {
        nonBlockingUpdateNewMessageIndicator(context, false, false);
        updateSendFailedNotification(context);
    }

    /** Shows how many messages are unread; noisy adds sound and vibration. */
    public void nonBlockingUpdateNewMessageIndicator(Context context, boolean noisy, boolean younger) {
        int unread = count(context, Sms.TYPE + "=" + Sms.MESSAGE_TYPE_INBOX + " AND " + Sms.READ + "=0");
        if (unread == 0) {
            cancelNotification(context, NEW_MESSAGE_ID);
        } else {
            post(context, NEW_MESSAGE_ID, "新信息", unread + "条未读信息", 0, noisy ? Notification.DEFAULT_ALL : 0);
        }
    }

    public void updateSendFailedNotification(Context context) {
        int failed = count(context, Sms.TYPE + "=" + Sms.MESSAGE_TYPE_FAILED);
        if (failed == 0) {
            cancelNotification(context, SEND_FAILED_ID);
        } else {
            post(context, SEND_FAILED_ID, "信息发送失败", failed + "条信息未能发出", 0, 0);
        }
    }

    public void updateDownloadFailedNotification(Context context) {
        post(context, DOWNLOAD_FAILED_ID, "彩信下载失败", "请稍后重试", 0, 0);
    }

    public void notifyFailed(Context context, boolean isSms, long threadId, boolean noisy) {
        post(context, SEND_FAILED_ID, isSms ? "信息发送失败" : "彩信发送失败", "点击查看", threadId,
                noisy ? Notification.DEFAULT_ALL : 0);
    }

    public void cancelNotification(Context context, int id) {
        manager(context).cancel(id);
    }

    public static void customNotify(Context context, int id, CharSequence title, CharSequence ticker,
            CharSequence content, long when, PendingIntent intent, int defaults) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL)
                : new Notification.Builder(context);
        NotificationManager nm = manager(context);
        builder.setSmallIcon(R.drawable.ic_missing_thumbnail_picture).setContentTitle(title).setTicker(ticker)
                .setContentText(content).setWhen(when).setContentIntent(intent).setDefaults(defaults).setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
