/*
 * Builds a JSON-RPC "device/reg" request from cached device identifiers and build info, posts it
 * on a shared background pool, and reports whether the server accepted it. Control runs doRegister
 * → getRegisterAoiJsonObj → aoiPost → a retry loop on a pool thread → parseResult, then either the
 * registered listener or, for a successful registration with no listener, a stored preference
 * flag. The listener field is set from the caller's thread and read from the pool thread.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AoiManager {
    private static AoiManager instance = null;
    /**
     * One cached pool is shared by every instance; each aoiPost call submits one task to it.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    private Context mContext;
    private OnAoiListener listener;

    public static final String ENDPOINTREQUEST_BIND = "aoiEndpointRequest_bind";

    public static final String ENDPOINTREQUEST_REG = "aoiEndpointRequest_reg";

    /**
     * Filled lazily by getRegisterAoiJsonObj and kept, so each value is looked up only while it is
     * still empty.
     */
    private String mac, deviceId, imei, imsi, action;

    String postData;

    private static final String TAG = "Caiyun AoiManager";

    private AoiManager(Context context) {
        mContext = context;
    }

    /**
     * The context passed on the first call is kept for the life of the singleton; contexts passed
     * later are ignored.
     */
    public static AoiManager getInstance(Context context) {
        if (instance == null)
            instance = new AoiManager(context);
        return instance;
    }

    /**
     * Only a result code of exactly 1 counts as success; any other code returns false.
     */
    private boolean parseResult(String result) {
        boolean isSuccess = false;
        int code = AoiJSONParser.parserResult(result).getResultCode();
        if (code == 1)
            isSuccess = true;
        return isSuccess;
    }

    public void aoiPost(final String action, final String in_postData) {
        Log.d(TAG, "url:" + AOEConfig.getPostUrl() + "aoiPost: postData:" + in_postData);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                boolean isSuccess = false;
                // `count-- > 0` runs with count 5, 4, 3, 2, 1, so there are at most five tries;
                // five null replies cost five 5-second sleeps (about 25 s) before giving up.
                int count = 5;
                while (count-- > 0) {
                    result = AOENetworkUtils.doPost(mContext, AOEConfig.getPostUrl(), in_postData);
                    Log.d(TAG, "aoiPost: result:" + result);
                    // Any non-null reply ends the loop, even one whose code is not 1, so only a
                    // null reply is retried.
                    if (result != null) {
                        isSuccess = parseResult(result);
                        break;
                    } else {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A registered listener takes precedence, so the preference flag below is written
                // only when no listener is set.
                if (listener != null) {
                    listener.onAoiResult(action, isSuccess);
                } else if (isSuccess) {
                    // Only the registration action leaves a stored trace; a successful bind with
                    // no listener is not recorded.
                    if (action.equals(ENDPOINTREQUEST_REG)) {
                        SharedPreferences sp = AOEHelperUtils.getSharedPreferences(mContext,
                                AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
                        sp.edit().putString("query_reg_status", "status_success").commit();
                    }
                }
            }
        });
    }

    public void doRegister(String aoiVersion,String from) {
        doRegister(null, aoiVersion, from);
    }

    public void doRegister(String aoiToken, String aoiVersion,String from) {
        String postData = getRegisterAoiJsonObj(aoiToken, aoiVersion, from).toString();
        Log.d(TAG, "doregister:" + postData);
        aoiPost(ENDPOINTREQUEST_REG, postData);
    }

    // 构造注册参数
    public JSONObject getRegisterAoiJsonObj(String aoiToken, String aoiVersion,String from) {
        if (TextUtils.isEmpty(mac))
            mac = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
        if (TextUtils.isEmpty(deviceId))
            deviceId = AOEHelperUtils.getUUID(mContext);
        // IMEI and IMSI are read together, so the IMSI is refreshed only while the IMEI is still
        // empty.
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParamsObj = new JSONObject();

        try {
            jsonObject.put("id", AOEHelperUtils.generateString(4));
            jsonObject.put("jsonrpc", "2.0");
            jsonObject.put("method", "device/reg");
            jsonParamsObj.put("mac", mac);
            jsonParamsObj.put("device_id", deviceId);
            jsonParamsObj.put("imei", imei);
            jsonParamsObj.put("imsi", imsi);
            jsonParamsObj.put("brand", android.os.Build.BRAND);
            jsonParamsObj.put("model", android.os.Build.MODEL);
            jsonParamsObj.put("os_version", android.os.Build.VERSION.RELEASE);
            jsonParamsObj.put("client_id", "4");
            // Optional fields are left out of params when null or empty, rather than sent as empty
            // strings.
            if (!TextUtils.isEmpty(aoiToken))
                jsonParamsObj.put("aoi_token", aoiToken);
            if (!TextUtils.isEmpty(from))
                jsonParamsObj.put("from", from);
            if (!TextUtils.isEmpty(aoiVersion))
                jsonParamsObj.put("version",aoiVersion);
            jsonObject.put("params", jsonParamsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Only one listener is held; registering a new one replaces the old one.
     */
    public void registListener(OnAoiListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public interface OnAoiListener {
        public void onAoiResult(String action, boolean result);
    }
}
