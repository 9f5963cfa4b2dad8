/*
 * Builds the request pieces for the number service: the cached common parameter string, the server
 * base URL, and the query, suggestion and search URLs under it. It also holds helpers that check
 * for the companion app and post a notification linking to its download. The base host comes from
 * the numbers.host system property when that is set, and a fixed default otherwise.
 */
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
        // Built once per process and then reused. The string always starts with "hid=", so it is
        // never empty after the first call, and later Context arguments or changed device or
        // subscriber IDs have no effect. An example is "hid=D&is=S&r=R&dev=android&appvers=A",
        // where &is= is left out when the subscriber ID is empty.
        if (TextUtils.isEmpty(cachedParams)) {
            StringBuffer stringbuffer = new StringBuffer("");
            stringbuffer.append("hid=");
            stringbuffer.append(DeviceInfo.getInstance().getDeviceId(mContext));
            String subscriberId = DeviceInfo.getInstance().getSubscriberId(mContext);

            if (!TextUtils.isEmpty(subscriberId)) {
                stringbuffer.append("&is=");
                stringbuffer.append(subscriberId);
            }
            stringbuffer.append("&r=");

            DeviceInfo.getInstance();
            stringbuffer.append(DeviceInfo.getSdkVersion());

            stringbuffer.append("&dev=android").append("&appvers=");

            DeviceInfo.getInstance();
            stringbuffer.append(DeviceInfo.getAppVersion(mContext));
            cachedParams = stringbuffer.toString();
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

        String contentText;
        NotificationManager notificationmanager;
        String browserPackage;
        String browserActivity;
        String title;
        PendingIntent pendingintent;

        notificationmanager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        String ticker = "\u6765\u7535\u52a9\u624b\uff0c\u6b22\u8fce\u4e0b\u8f7d";

        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        browserPackage = "com.android.browser";
        browserActivity = "com.android.browser.BrowserActivity";
        // The stock browser activity is targeted only if it resolves on this device; otherwise the
        // system resolves the VIEW intent.
        if (context.getPackageManager().resolveActivity(new Intent(intent).setClassName(browserPackage, browserActivity), 0) != null) {
            intent.setClassName(browserPackage, browserActivity);
        }

        title = "\u6765\u7535\u52a9\u624b\uff0c\u6b22\u8fce\u4e0b\u8f7d";
        contentText = "\u963b\u6b62\u4e0d\u9760\u8c31\u7684\u7535\u8bdd";

        // With request code 0 and FLAG_UPDATE_CURRENT, each new notice updates the same pending
        // intent with the newest URL.
        pendingintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(ticker).setWhen(when).setContentTitle(title).setContentText(contentText).setContentIntent(pendingintent).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The id is fixed at 9999, so a new notice replaces any earlier one still shown, and
        // FLAG_AUTO_CANCEL removes it on tap.
        notificationmanager.notify(9999, notification);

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

        // Scans the installed packages in order and stops at the first match; the query path calls
        // this on every lookup.
        List pkgs = packagemanager.getInstalledPackages(0);

        int count = pkgs.size();
        int index = 0;

        while (index < count) {

            PackageInfo packageinfo = (PackageInfo) pkgs.get(index);
            if ("com.sg.sledog".equals(packageinfo.packageName)) {
                flag = true;
                break;
            } else {
                index++;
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
     * @param params
     * @return
     */
    public static String getQueryUrl(String params) {
        StringBuffer stringbuffer = new StringBuffer();

        if (testMode) {
            stringbuffer.append("http://10.14.135.90/trunk/");
        } else {
            stringbuffer.append(server());

        }
        // params are appended as given, so callers must pass them already encoded.
        stringbuffer.append("sdk_query.php").append("?v=1.2").append("&s=op").append("&parames=")
                .append(params);
        return stringbuffer.toString();
    }

    public static String getSugUrl() {

        String url;
        if (testMode)
            url = "http://203.0.113.29/NumberSearch/sug.php";
        else
            url = server() + "search/sug.php";

        return url;
    }

    public static String getSearchUrl() {

        String url;
        if (testMode)
            url = "http://10.134.33.171/search/search_number_sdk.php";
        else
            url = server() + "search/search_number_sdk.php";

        return url;
    }
}
