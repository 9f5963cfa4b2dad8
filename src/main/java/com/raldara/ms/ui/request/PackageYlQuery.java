/*
 * Queries package usage and writes the counts into a FlowUsage object supplied by the caller. The
 * constructor gives that object a fresh random requestId. startQuery sets
 * BjApplication.packageQueried, builds a signed URL without parameters and runs a
 * PackageYlRequestTask thread. onData parses the reply into the FlowUsage and notifies the
 * listener, and onError forwards failures unchanged.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.a.FlowUsage;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageYlQuery implements HttpService.HttpCallback {
    private String requestUrl;
    private HttpService request = null;
    private final int timeout = 1800;
    public final String cacheKey;
    private FlowUsage packageInfo;
    private final HttpService.DataListener listener;
    private Context context;

    public PackageYlQuery(Context context, FlowUsage pkgInfo, HttpService.DataListener listen) {
        this.cacheKey = BjApplication.appConfig.keyPrefix + "qureyPackageYL";
        this.packageInfo = pkgInfo;
        this.listener = listen;
        this.context = context;
        // A new random id is written at every construction, so each query instance marks the
        // FlowUsage with its own id.
        pkgInfo.requestId = UUID.randomUUID().toString();
    }

    private void startThread(String Url) {
        PackageYlRequestTask task = new PackageYlRequestTask(this, Url);
        new Thread(task).start();
    }

    private void parseStream(InputStream inStream) throws IOException, JSONException {
        String content = HttpService.readStream(inStream);
        FileLogger.info("qureyPackageYL", "the content is : " + content);

        FileLogger.info("HttpService", "qureyPackageYL---------" + content);

        JSONObject rootObj = new JSONObject(content);
        // The result code is stored even when it signals failure.
        this.packageInfo.result = rootObj.getInt("result");
        if (this.packageInfo.result == 0) {
            // Every field except t_voice is required: a missing one throws before loadDataFinish,
            // onData reports code 10002, and the fields read before it stay written; t_voice
            // defaults to 0.
            this.packageInfo.voice = rootObj.getInt("voice");
            this.packageInfo.tVoice = rootObj.optInt("t_voice");
            this.packageInfo.data = rootObj.getInt("data");
            this.packageInfo.tData = rootObj.getInt("t_data");
            this.packageInfo.sms = rootObj.getInt("sms");
            this.packageInfo.tSms = rootObj.getInt("t_sms");
            this.packageInfo.mms = rootObj.getInt("mms");
            this.packageInfo.tMms = rootObj.getInt("t_mms");

            this.listener.loadDataFinish();
        } else {
            String errorMessage = rootObj.optString("errmsg");
            this.listener.loadDataError(10001, errorMessage);
        }
    }

    public void startQuery() {
        // The flag is set before the request starts, so it stays true even if the request fails.
        BjApplication.packageQueried = true;
        requestUrl = HttpService.buildSignedUrl("/app/qureyPackageYL", (Map) null);
        startThread(requestUrl);
    }

    @Override
    public void onError(int errorCode, String desc) {
        this.listener.loadDataError(errorCode, desc);
    }

    @Override
    public void onData(InputStream inStream) {
        try {
            // Read or parse exceptions become code 10002, and the stream is closed afterwards in
            // either case.
            parseStream(inStream);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.loadDataError(10002, "Error parsing xml.");
        }
        try {
            inStream.close();
        } catch (IOException e) {
        }
    }
}
