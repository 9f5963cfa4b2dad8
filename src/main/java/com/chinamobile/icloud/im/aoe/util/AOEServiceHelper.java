/*
 * Keeps one shared helper that initializes the push SDK, reports this device's endpoint to the
 * server, and retries both until they succeed. Construction creates the SDK object and log file,
 * registers a connectivity receiver, and posts a registration request if preferences do not record
 * one. It then starts an init attempt that reschedules itself on the handler every 25 seconds
 * while registration has not succeeded and tries remain. onRegister stores the token and posts a
 * bind, and onAoiResult records register and bind success in memory and in shared preferences. The
 * receiver reads those records back and re-posts whatever is still missing when it fires.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 
 * ClassName: AOEServiceHelper. <br/>
 * Function: manager aoi thing. <br/>
 */
public class AOEServiceHelper implements AoiManager.OnAoiListener {

    private static final String TAG = "Caiyun AOEServiceHelper";
    private Context mContext;
    private AoiCallback mAoiCallBack;
    private AoiSDK aoiSdk;
    private static AOEServiceHelper mAOEServiceHelper = null;
    private AoiManager aoiManager;
    private boolean initSus;
    /**
     * registerSus is set only by a successful onRegister and ends the retry loop; registerPostSus
     * and bindPostSus track server acknowledgements and are refreshed from preferences before they
     * are used.
     */
    private boolean registerSus;
    private boolean registerPostSus;
    private boolean bindPostSus;

    /**
     * The first connectivity broadcast after registering is skipped, because Android delivers the
     * current sticky connectivity state as soon as the receiver is registered, which is not a real
     * change.
     */
    private boolean connectBroadcastIgornFirst = true;

    private String mAoiToken;
    /**
     * Each initAoiTryFunction call spends one try, and tryThread only continues while tries are
     * above zero. Starting from 3, the constructor gets attempts at 3, 2 and 1, so three attempts
     * in all; a network or screen-on trigger resets the count to 5 and gets five attempts.
     */
    private final int TRYCOUNT = 5;
    private int tryAoiInitcount = 3;

    /**
     * Ensures aoiSdk.init runs at most once per instance; later attempts post a retry payload
     * through the already initialized SDK instead.
     */
    private boolean init_do = false;

    /**
     * Set after the receiver is registered, so closeAOIPush only unregisters a receiver that was
     * registered.
     */
    private boolean isRegisterReceiver = false;

    /**
     * Log file in the app's private files directory; it is chosen in initMainParams and appended
     * to by write2Sd.
     */
    File sdfile;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the helper, which must have one; it carries the delayed tryThread retries.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

        }

    };

    /**
     * The post flags are refreshed from preferences first, so a success recorded earlier is not
     * posted again.
     */
    private BroadcastReceiver mTryConenctReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mTryConenctReceiver");
            String action = intent.getAction();
            if (!bindPostSus) {
                bindPostSus = AOEHelperUtils.is_bind_success(getContext());
            }
            if (!registerPostSus) {
                registerPostSus = AOEHelperUtils.is_reg_success(getContext());
            }
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (connectBroadcastIgornFirst) {
                        Log.d(TAG, "忽略第一次注册网络切换广播");
                        connectBroadcastIgornFirst = false;
                    } else {
                        Log.d(TAG, "网络状态已经改变");
                        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        // Only an available network triggers recovery; a null info means there is
                        // no active network.
                        if (info != null && info.isAvailable()) {
                            String name = info.getTypeName();
                            Log.d(TAG, "当前网络名称：" + name);
                            // Until the SDK registers, the retry budget is reset, the init loop
                            // restarts, and registration is re-posted if the server has not
                            // acknowledged it; after registration, only a missing bind is
                            // re-posted.
                            if (!registerSus) {
                                tryAoiInitcount = TRYCOUNT;
                                initAoiTryFunction();
                                if (!registerPostSus) {
                                    sendAoiToServer("aoiEndpointRequest_reg");
                                }
                            } else {
                                if (!bindPostSus) {
                                    sendAoiToServer("aoiEndpointRequest_bind");
                                }
                            }
                        } else {
                            Log.d(TAG, "没有可用网络");
                        }
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    Log.d(TAG, "亮屏");
                    if (!registerSus) {
                        tryAoiInitcount = TRYCOUNT;
                        initAoiTryFunction();
                        if (!registerPostSus) {
                            sendAoiToServer("aoiEndpointRequest_reg");
                        }
                    } else {
                        if (!bindPostSus) {
                            sendAoiToServer("aoiEndpointRequest_bind");
                        }
                    }
                }
            }
        }
    };

    /**
     * Lazily creates the single instance; later calls ignore their context and return the first
     * instance, so the first caller's context is the one kept.
     */
    public static synchronized AOEServiceHelper getInstance(Context context) {
        if (mAOEServiceHelper == null) {
            mAOEServiceHelper = new AOEServiceHelper(context, new AOECallback(context));
        }
        return mAOEServiceHelper;
    }

    /**
     * Same as above, but the first caller supplies the SDK callback; once an instance exists, the
     * given callback is ignored.
     */
    public static synchronized AOEServiceHelper getInstance(Context context, AoiCallback aoiCall) {
        if (mAOEServiceHelper == null) {
            mAOEServiceHelper = new AOEServiceHelper(context, aoiCall);
        }
        return mAOEServiceHelper;
    }

    /**
     * Order matters: initMainParams creates aoiSdk and the log file before initAoiTryFunction uses
     * them.
     */
    private AOEServiceHelper(Context context, AoiCallback callback) {
        mContext = context;
        mAoiCallBack = callback;
        Log.d(TAG, "AOEServiceHelper: start..." + this);
        initMainParams();
        initAoiTryFunction();
    }

    private void initAoiData() {

        if (aoiSdk != null) {
            Log.d(TAG, "AOEServiceHelper: AoiManager.APPID... shared uuid:"
                + getAoiDatafromSharedPrefrence("device_id"));
            if (!init_do) {
                init_do = true;
                aoiSdk.init(getContext(), "YOUR_AOE_APP_ID", mAoiCallBack);
            } else {
                aoiSdk.postData(new String("retry init").getBytes());
            }
        }
    }

    /**
     * One step of the retry loop. It refreshes bindPostSus, runs initAoiData, spends one try, and
     * schedules tryThread 25 seconds later; tryThread then decides whether to continue.
     */
    private void initAoiTryFunction() {
        Log.d(TAG, "AOEServiceHelper: tryAoiInitcount..." + tryAoiInitcount);
        bindPostSus = AOEHelperUtils.is_bind_success(getContext());
        if (bindPostSus) {
            Log.d(TAG, "---===initAoiData has bind, but to init aoisdk again===---:");
            write2Sd(Calendar.getInstance().getTime() + "---===initAoiData has bind, but to init aoisdk again===---:\n");
        }
        initAoiData();
        tryAoiInitcount--;
        mHandler.postDelayed(tryThread, 25 * 1000);

    }

    private void initMainParams() {
        initSus = false;
        aoiSdk = new AoiSDK();
        aoiManager = AoiManager.getInstance(getContext());
        aoiManager.registListener(this);

        // 增加日志输出；
        int k = 1;
        while (k > 0) {
            sdfile = new File(getContext().getFilesDir(), "logNotify" + (k - 1) + ".txt");
            if (!sdfile.exists()) {
                sdfile.getParentFile().mkdirs();
                try {
                    sdfile.createNewFile();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            k = k - 1;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(mTryConenctReceiver, filter);
        isRegisterReceiver = true;

        // mAoiToken has not been set yet when this first request is built.
        registerPostSus = AOEHelperUtils.is_reg_success(getContext());
        if (!registerPostSus) {
            sendAoiToServer("aoiEndpointRequest_reg");
        }
    }

    /**
     * Any exception from unregistering the receiver is swallowed.
     */
    public void closeAOIPush() {
        try {
            if (isRegisterReceiver) {
                getContext().unregisterReceiver(mTryConenctReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each run continues the loop only while the SDK has not registered and tries remain;
     * otherwise the loop ends without rescheduling.
     */
    private Runnable tryThread = new Runnable() {

        @Override
        public void run() {
            // A trigger can queue this runnable a second time while a retry is pending; removing
            // its callbacks here drops the other pending copy, so only one chain continues.
            mHandler.removeCallbacks(this);
            if (!registerSus && tryAoiInitcount > 0) {
                initAoiTryFunction();
            }
        }
    };

    /**
     * Reads the AOIDATA preferences opened in multi-process mode; a missing key returns an empty
     * string.
     */
    private String getAoiDatafromSharedPrefrence(String key) {
        SharedPreferences mSharedPreferences = AOEHelperUtils.getSharedPreferences(getContext(), AOEConfig.AOIDATA,
                Context.MODE_MULTI_PROCESS);
        return mSharedPreferences.getString(key, "");
    }

    private void putAoiData2SharedPrefrence(String key, String value) {
        SharedPreferences mSharedPreferences = AOEHelperUtils.getSharedPreferences(getContext(), AOEConfig.AOIDATA,
                Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the stored status is visible to reads made after this
        // returns.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Only records that init finished; the retry loop is driven by registerSus, not by this flag.
     */
    public void onInit(int result) {
        Log.d(TAG, "onInit = " + result + "this:" + this);
        initSus = true;
    }

    /**
     * Success requires result code 0 and a non-empty token; that sets registerSus and stops
     * further retries.
     */
    public void onRegister(int result_code, String aoiToken) {
        if (null != getContext()) {
            String logStr = "---===onRegister===--"
                    + "aoiToken:"
                    + aoiToken
                    + " result_code:"
                    + result_code
                    + " sdcard_device_id:"
                    + AOEHelperUtils.getDevice_idFromSD(getContext())
                    + " sharedPre_device_id:"
                    + getAoiDatafromSharedPrefrence("device_id");
            Log.d(TAG, logStr);

            write2Sd("onregister: " + Calendar.getInstance().getTime() + " " + logStr + "\n");

            if (result_code == 0 && !TextUtils.isEmpty(aoiToken)) {
                registerSus = true;

                // A new successful token replaces the one kept in memory for later posts, so the
                // bind below sends the token that goes to preferences.
                mAoiToken = aoiToken;
                String token2SP = AOEHelperUtils.getAoiToken(getContext());
                Log.d(TAG, "onRegister aoi_token in preference:" + token2SP);
                // A bind is posted and the token stored when no bind is recorded or the token
                // differs from the one AOEHelperUtils reports. For example, stored "A" and new "B"
                // posts a bind and stores "B"; the same token with a recorded bind posts nothing.
                if (!AOEHelperUtils.is_bind_success(getContext()) || !aoiToken.equals(token2SP)) {
                    sendAoiToServer("aoiEndpointRequest_bind");
                    putAoiData2SharedPrefrence("aoi_token", aoiToken);
                }
            }

        } else {
            Log.d(TAG, "---===onRegister===---:no context" + this);
            write2Sd("onregister: no context");
        }
    }

    public void onPostData(int code, byte[] buf) {
        Log.d(TAG, "onPostData = " + code + " buf:" + buf);
    }

    /**
     * Logs a pass-through message with its receive time and the delay since a timestamp the sender
     * puts in the last parentheses; the result is always null.
     */
    public AoiMessage onNotifyData(int code, byte[] buf) { // 透传消息
        Log.d(TAG, "onNotifyData: resultCode=" + code + " resultMsg:" + new String(buf));
        String result = "";
        String timeSend = "";

        resultcount += 1;
        try {
            result = getNowTime().toString();
            String resultStr = new String(buf);
            // Takes the text between the last '(' and the last ')', so "msg(T)" yields T. If ')'
            // is missing, substring throws, timeSend stays empty and comPareTime returns
            // "exception".
            timeSend = resultStr.substring(resultStr.lastIndexOf("(") + 1, resultStr.lastIndexOf(")"));
        } catch (Exception e) {
        }

        write2Sd("resultcount=" + resultcount + " receiveTime:(" + result + ")  " + new String(buf) + "end# delay:"
                + comPareTime(result, timeSend) + "\n");

        return null;
    }
    
    /**
     * Counts notifications received by this instance; it is used only in the log line.
     */
    int resultcount = 0;

    /**
     * Builds the request body from the current token, the app version name and the MOBILE_CHANNEL
     * manifest meta-data, then posts it under the given method name.
     */
    public void sendAoiToServer(String aoiMethod) {
        String packageName = mContext.getPackageName();
        String mobileChannel = null;
        String moblieVersion = null;
        // A failure before the version is read, such as absent meta-data, leaves both channel and
        // version null; the post still goes out.
        try {
            Bundle metaData = mContext.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            Object obj = metaData.get("MOBILE_CHANNEL");
            mobileChannel = obj != null ? obj.toString() : null;
            moblieVersion = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pc_sdk_registerdata = AoiManager.getInstance(mContext )
                .getRegisterAoiJsonObj(mAoiToken, moblieVersion, mobileChannel).toString();
        Log.d("postdata", pc_sdk_registerdata);
        AoiManager.getInstance(getContext()).aoiPost(aoiMethod, pc_sdk_registerdata);
    }

    /**
     * Each append runs on its own new thread, which keeps file I/O off the caller's thread;
     * concurrent calls may land in any order.
     */
    void write2Sd(final String value) {

        new Thread() {
            @Override
            public void run() {
                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sdfile, true)));
                    writer.write(value);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Uses the same pattern that comPareTime parses, so its output can be compared directly.
     */
    public String getNowTime() {
        String dStr = "exception";
        try {
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dStr = formatter.format(date);

        } catch (Exception e) {
        }

        return dStr;
    }

    /**
     * Returns d1 minus d2 split into days, hours, minutes and seconds, or "exception" if either
     * fails to parse. A 90061-second difference gives 1天1小时1分1秒; a negative difference gives
     * negative parts, since integer division truncates toward zero.
     */
    public String comPareTime(String d1, String d2) {
        String dStr = "exception";
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date1 = formatter.parse(d1);
            Date date2 = formatter.parse(d2);
            long diff = (date1.getTime() - date2.getTime()) / 1000; // 除以1000是为了转换成秒
            long days = diff / (60 * 60 * 24);
            long hours = (diff - days * (60 * 60 * 24)) / (60 * 60);
            long minutes = (diff - days * (60 * 60 * 24) - hours * (60 * 60)) / 60;
            long second = diff - days * (60 * 60 * 24) - hours * (60 * 60) - minutes * 60;
            dStr = days + "天" + hours + "小时" + minutes + "分" + second + "秒";

        } catch (Exception e) {
        }
        return dStr;
    }

    /**
     * Any successful post marks registration as acknowledged in memory and preferences, and a bind
     * success also marks bind. A failure changes nothing, so the receiver re-posts on its next
     * trigger.
     */
    @Override
    public void onAoiResult(String method, boolean resultSucess) {
        Log.d(TAG, "action:" + method + " result:" + resultSucess);
        if (resultSucess) {
            registerPostSus = true;
            putAoiData2SharedPrefrence("query_reg_status", "status_success");
            if (method.equals("aoiEndpointRequest_bind")) {
                bindPostSus = true;
                putAoiData2SharedPrefrence("query_bind_status", "status_success");
            }
        }
        Log.d(TAG, "is_reg_success:" + AOEHelperUtils.is_reg_success(getContext()) + " is_bind_success:"
                + AOEHelperUtils.is_bind_success(getContext()));

    }

}
