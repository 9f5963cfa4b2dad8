/*
 * Reacts to a broadcast carrying a switchMode extra. Mode 0 removes the flow notification; any
 * other value posts or replaces it, and mode 1 also starts a ClassifyDataLoader whose result
 * returns through loadCallback and handler. The notification uses a custom RemoteViews layout that
 * shows the remaining flow from BjApplication.dataPlan, with a refresh button that broadcasts
 * ACTION_FLOW_QUERY with mode 1 and a settings button. Posting and cancelling share notification
 * id 0, so each post replaces the previous one.
 */
package com.raldara.ms.ui.flow;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.request.ClassifyDataLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.CommonUtils;

public class FlowQueryBroadcastReceiver extends BroadcastReceiver {
    /* 回调UI用的handler */
    Handler handler = new FlowQueryBroadcastHandler(this);
    /* 0取消通知,其他值显示通知并查询数据 */
    int switchMode;
    /*数据加载完成后的回调方法*/
    private HttpService.DataListener loadCallback = new FlowQueryBroadcastCallback(this);

    /**
     * The layout is chosen from the switchMode field that onReceive sets. For mode 2,
     * buildRemoteViews returns null and no custom layout is passed to the builder.
     */
    final void showNotification(Context context, int mode) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        int uuid = (int) SystemClock.uptimeMillis();//生成一个唯一值，用于创建多个PendingIntent
        RemoteViews view = buildRemoteViews(context, switchMode);
        // 设置状态栏图标(必须)，Notification 分为两个部分，一个是位于通知栏顶部的状态栏图标和提示信息，还有一部分就是下拉后出现的通知栏视图了。如果没有设置contentView，只设置icon,那么下拉后的视图，将看不到任何内容。
        builder.setSmallIcon(R.drawable.ic_launcher);
        //设置图标,下拉后
        builder.setLargeIcon(BitmapFactory.decodeResource(BjApplication.getAppContext().getResources(), R.drawable.ic_launcher));
        // 不自动清除通知
        builder.setAutoCancel(false);
        //常驻通知，无法被滑动删除
        builder.setOngoing(true);
        //设置该通知优先级
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        //状态栏提示文字
        builder.setTicker("北京移动手机营业厅");
        Intent i = new Intent(context, FlowActivity.class); //点击通知后跳转至 流量activity
        // The back stack holds the parents declared for BjMainActivity, followed by FlowActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(BjMainActivity.class);
        stackBuilder.addNextIntent(i);
        builder.setContent(view);// 设置自定义通知布局  RemoteViews
        // FLAG_UPDATE_CURRENT makes a matching pending intent take the new extras, and
        // FLAG_IMMUTABLE stops its receiver from changing them.
        builder.setContentIntent(stackBuilder.getPendingIntent(uuid, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));//设置点击跳转
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id 0 is what cancelNotification removes.
        notificationManager.notify(0, builder.build());
    }

    private  RemoteViews buildRemoteViews(Context context, int i) {
        int uuid = (int) SystemClock.uptimeMillis();//生成一个唯一值，用于创建多个PendingIntent
        RemoteViews view = null;
        // Mode 2 returns null; every other value builds the layout.
        switch (i) {
            case 2:
                break;
            default:
                view = new RemoteViews(context.getPackageName(), R.layout.noticafication_flow);
                // formatSize and sizeUnit both receive leftFlow, giving the number and its unit.
                view.setTextViewText(R.id.tv_remain, "剩余流量：" + CommonUtils.formatSize(BjApplication.dataPlan.leftFlow)
                        + CommonUtils.sizeUnit(BjApplication.dataPlan.leftFlow));
                view.setTextViewText(R.id.tv_closest_time, "更新:1天前");
                // The refresh button broadcasts switchMode 1, which shows the notification again
                // and starts a query when it is received here.
                view.setOnClickPendingIntent(R.id.bt_refresh,
                        PendingIntent.getBroadcast(context, uuid,
                                new Intent("com.raldara.ms.ui.ACTION_FLOW_QUERY").putExtra("switchMode", 1), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                view.setOnClickPendingIntent(R.id.bt_setting,
                        PendingIntent.getActivity(context, uuid, new Intent("跳转设置界面"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
        }
        return view;
    }

    /* 根据模式发起数据查询 */
    private void triggerQuery(Context context, int index) {
        // Only mode 1 starts a load; any other mode only shows the notification.
        switch (index) {
            case 1:
                new ClassifyDataLoader(context, loadCallback).loadData(1);
                break;
            default:
                // 不触发任何动作
                break;
        }
    }

    /**
     * 取消Notification
     */
    private void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) BjApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels id 0, the same id showNotification posts with.
        notificationManager.cancel(0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra falls back to 1, so a plain broadcast both shows the notification and
        // queries.
        switchMode = intent.getIntExtra("switchMode", 1); // 默认为1
        if (switchMode == 0) { // 为0时取消通知
            cancelNotification(context); // 清除通知
        } else {
            showNotification(context, switchMode);  // 展示通知
            triggerQuery(context, switchMode);  // 发起查询
        }
    }
}
