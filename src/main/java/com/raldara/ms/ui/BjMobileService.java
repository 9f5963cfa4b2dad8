package com.raldara.ms.ui;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.raldara.ms.ui.baseactivity.MessageContentActivity;
import com.raldara.ms.ui.entity.ItemList;
import com.raldara.ms.ui.entity.Notice;
import com.raldara.ms.ui.request.PushMsgService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's background service: polls the push notices on an alarm (NoticeReceiver, ALARM) and
 * posts each as a notification; a tap opens the message screen. It also watches the SMS store for a
 * sent share (SmsObserver).
 */
public class BjMobileService extends Service {
    private static final long POLL_INTERVAL = AlarmManager.INTERVAL_HALF_HOUR;
    NotificationManager notificationManager;
    Handler uiHandler;
    Handler smsHandler;
    private SmsObserver smsObserver;
    ItemList noticeList = new ItemList();
    private NoticeReceiver receiver;
    private PendingIntent alarm;

    /** One app's data use: bytes since the phone started (currentBytes) and this month (usedBytes). */
    public static class FlowRecord {
        public String packageName;
        public long currentBytes;
        public long usedBytes;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        uiHandler = new MobileServiceHandler(this);
        smsHandler = new SmsHandler(this);
        smsObserver = new SmsObserver(this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        receiver = new NoticeReceiver(this);
        IntentFilter filter = new IntentFilter("com.raldara.ms.ui.SHOWNOTICE");
        filter.addAction("com.raldara.ms.ui.EXECNOTICE");
        filter.addAction("com.raldara.ms.ui.ALARM");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        alarm = PendingIntent.getBroadcast(this, 0, new Intent("com.raldara.ms.ui.ALARM").setPackage(getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + POLL_INTERVAL, POLL_INTERVAL, alarm);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Asks the server for the notices newer than the last one shown. */
    void pollNotices() {
        String lastTime = getSharedPreferences("push", MODE_PRIVATE).getString("lasttime", "0");
        new PushMsgService(this, noticeList, new MobileServiceDataListener(this)).requestPushMsg(lastTime);
    }

    /** Posts a notification for each notice (NoticeReceiver, SHOWNOTICE) and remembers the newest time. */
    void showNotices(ItemList notices) {
        String lastTime = getSharedPreferences("push", MODE_PRIVATE).getString("lasttime", "0");
        for (Object o : notices.items) {
            Notice item = (Notice) o;
            item.noticeId = item.id;
            item.category = item.type;
            sendBroadcast(new Intent("com.raldara.ms.ui.SHOWNOTICE").setPackage(getPackageName()).putExtra("notifyitem", item));
            if (item.timestamp.compareTo(lastTime) > 0) {
                lastTime = item.timestamp;
            }
        }
        getSharedPreferences("push", MODE_PRIVATE).edit().putString("lasttime", lastTime).commit();
    }

    /** Opens the message screen for a pushed notice (type 2 a message, else an announcement). */
    public static void startMessageActivity(Context context, Notice item) {
        Intent intent = new Intent(context, MessageContentActivity.class);
        intent.putExtra("tuisong", "1");
        intent.putExtra("id", String.valueOf(item.noticeId));
        intent.putExtra("isread", "0");
        intent.putExtra("title_1", item.type == 2 ? "消息" : "公告");
        intent.putExtra("title", item.title);
        intent.putExtra("content", item.content);
        intent.putExtra("timestamp", item.timestamp);
        intent.putExtra("type", item.type == 2 ? 2 : 1);
        intent.putExtra("url", item.url);
        intent.putExtra("href", item.href);
        intent.putExtra("picurl", item.picUrl);
        intent.putExtra("status", "0");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The data use of every installed app; the month's totals are kept in the preferences "flow_records". */
    public static List<FlowRecord> loadFlowRecords(Context context) {
        SharedPreferences sp = context.getSharedPreferences("flow_records", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        boolean newMonth = !month.equals(sp.getString("month", ""));
        ed.putString("month", month);
        List<FlowRecord> records = new ArrayList<FlowRecord>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            FlowRecord r = new FlowRecord();
            r.packageName = app.packageName;
            r.currentBytes = Math.max(0, TrafficStats.getUidRxBytes(app.uid)) + Math.max(0, TrafficStats.getUidTxBytes(app.uid));
            long last = sp.getLong(r.packageName + ".last", 0);
            // the counters start again from 0 when the phone restarts
            long added = r.currentBytes >= last ? r.currentBytes - last : r.currentBytes;
            r.usedBytes = (newMonth ? 0 : sp.getLong(r.packageName + ".used", 0)) + added;
            ed.putLong(r.packageName + ".last", r.currentBytes).putLong(r.packageName + ".used", r.usedBytes);
            records.add(r);
        }
        ed.commit();
        return records;
    }
}
