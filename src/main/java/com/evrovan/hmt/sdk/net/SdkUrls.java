package com.evrovan.hmt.sdk.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.DeviceInfo;

import java.util.List;

/**
 * URLs for hmt sdk
 * 
 */

public final class SdkUrls {

    private static boolean testMode = false;

    private static String cachedParams = null;

    /**
     * 获取公共参数，包含hid、is、r、dev和appvers
     * 
     * @param mContext
     * @return 公共参数
     */
    public static String getCommonParams(Context mContext) {
        if (TextUtils.isEmpty(cachedParams)) {
            StringBuffer stringbuffer = new StringBuffer("");
            stringbuffer.append("hid=");
            stringbuffer.append(DeviceInfo.getInstance().getDeviceId3(mContext));
            String str = DeviceInfo.getInstance().getSubscriberId3(mContext);

            if (!TextUtils.isEmpty(str)) {
                stringbuffer.append("&is=");
                stringbuffer.append(str);
            }
            StringBuffer stringbuffer2 = stringbuffer.append("&r=");

            DeviceInfo.getInstance();
            StringBuffer stringbuffer1 = stringbuffer2.append(DeviceInfo.getSdkVersion());

            String str1 = "&dev=android";
            StringBuffer stringbuffer3 = stringbuffer1.append(str1).append("&appvers=");

            DeviceInfo.getInstance();
            str1 = DeviceInfo.getAppVersion(mContext);
            stringbuffer1 = stringbuffer3.append(str1);
            cachedParams = stringbuffer1.toString();
        }
        return cachedParams;
    }

    /**
     * 如果用户手机还没有安装配套应用，但是服务端API返回了
     * 建议下载的链接，那么给用户在状态栏里弹出一个通知，点击这个通知会用浏览器打开下载链接
     * 
     * @param context
     * @param url
     */
    public static void showDownloadNotification(Context context, String url) {

        String s;
        NotificationManager notificationmanager;
        String s2;
        String s3;
        String s4;
        PendingIntent pendingintent;

        notificationmanager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        long l = System.currentTimeMillis();
        String s1 = "\u6765\u7535\u52a9\u624b\uff0c\u6b22\u8fce\u4e0b\u8f7d";

        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        s2 = "com.android.browser";
        s3 = "com.android.browser.BrowserActivity";
        if (context.getPackageManager().resolveActivity(new Intent(intent).setClassName(s2, s3), 0) != null) {
            intent.setClassName(s2, s3);
        }

        s4 = "\u6765\u7535\u52a9\u624b\uff0c\u6b22\u8fce\u4e0b\u8f7d";
        s = "\u963b\u6b62\u4e0d\u9760\u8c31\u7684\u7535\u8bdd";

        pendingintent = PendingIntent.getActivity(context, 0, intent, 0x8000000);

        Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(s1).setWhen(l).setContentTitle(s4).setContentText(s).setContentIntent(pendingintent).build();
        int i = notification.flags;

        i |= 16;
        notification.flags = i;

        int j;

        j = 9999;

        notificationmanager.notify(j, notification);

    }

    /**
     * 判断手机上是否已经安装配套应用（com.sg.sledog）
     * 
     * @param ctx
     * @return
     */
    public static boolean hasCompanionAppInstalled(Context ctx) {

        boolean flag = false;

        PackageManager packagemanager = ctx.getPackageManager();

        int i = 0;
        List pkgs = packagemanager.getInstalledPackages(i);

        i = pkgs.size();
        int j = 0;

        while (j < i) {

            PackageInfo packageinfo = (PackageInfo) pkgs.get(j);
            if ("com.sg.sledog".equals(packageinfo.packageName)) {
                flag = true;
                break;
            } else {
                j++;
            }
        }
        return flag;
    }

    /**
     * The server: the setting numbers.host (host or host:port) when it is given.
     */
    private static String server() {

        String host = System.getProperty("numbers.host");
        return TextUtils.isEmpty(host) ? "http://data.numbers.example/" : "http://" + host + "/";
    }

    public static String getURL() {

        return !testMode ? server()
                : "http://203.0.113.29/filterNew/";
    }

    /**
     * Builds the query url with v=1.2, s=op and the given params.
     * 
     * @param s
     * @return
     */
    public static String getQueryUrl(String s) {
        StringBuffer stringbuffer = new StringBuffer();

        if (testMode) {
            stringbuffer.append("http://10.14.135.90/trunk/");
        } else {
            stringbuffer.append(server());

        }
        stringbuffer.append("sdk_query.php").append("?v=1.2").append("&s=op").append("&parames=")
                .append(s);
        return stringbuffer.toString();
    }

    public static String getSugUrl() {

        String s;
        if (testMode)
            s = "http://203.0.113.29/NumberSearch/sug.php";
        else
            s = server() + "search/sug.php";

        return s;
    }

    public static String getSearchUrl() {

        String s;
        if (testMode)
            s = "http://10.134.33.171/search/search_number_sdk.php";
        else
            s = server() + "search/search_number_sdk.php";

        return s;
    }
}
