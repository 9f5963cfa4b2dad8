/*
 * Supplies app and SDK version strings. Through a lazily created shared instance it also supplies
 * device and subscriber identifiers, cached in fields after a successful lookup. The device id
 * comes from the telephony service. When that value is empty or numerically zero, it falls back to
 * an MD5 hex of the Wi-Fi MAC address.
 */
package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceInfo {

    private String deviceId = null;
    private String subscriberId = null;

    private static DeviceInfo instance = null;

    public static String getAppVersion(Context context) {
        return queryVersionName(context);
    }

    private static String queryVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Empty version names and lookup failures both fall back to the "..." placeholder.
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            } else {
                return "...";
            }
        } catch (Exception e) {
            return "...";
        }
    }

    public static DeviceInfo getInstance() {
        // Created on first call, without locking.
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static String getSdkVersion() {
        return "11314";
    }

    /**
     * Re-queries whenever the cached value is empty or zero. If neither source gives a usable id,
     * the telephony value (possibly null or all zeros) is kept and returned.
     */
    public Object getDeviceId(Context ctx) {
        // 优先从内存中取
        if (TextUtils.isEmpty(deviceId) || isZeroId(deviceId)) {

            // 尝试读取设备标识
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();

            if (TextUtils.isEmpty(deviceId) || isZeroId(deviceId)) {
                // 尝试从无线网卡读取
                WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String wmac = wifiInfo.getMacAddress();
                if (!TextUtils.isEmpty(wmac)) {
                    deviceId = Md5Util.md5Hex(wmac.getBytes());
                }

            }
        }

        return deviceId;
    }

    private static boolean isZeroId(String deviceId) {
        try {
            // A 15-digit value such as 123456789012345 exceeds int range, so parseInt throws and
            // the id counts as non-zero; "000000000000000" parses to 0.
            int id = Integer.parseInt(deviceId);
            return id == 0;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    public String getSubscriberId(Context ctx) {
        // 优先从内存中取
        if (subscriberId == null) {
            // 尝试从SIM卡读取
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null result is not cached, so the next call queries the SIM again.
            subscriberId = telephonyManager.getSubscriberId();
        }
        return subscriberId;
    }

}
