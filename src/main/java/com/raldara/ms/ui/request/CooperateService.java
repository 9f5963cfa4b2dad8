/*
 * Submits a cooperation request. submit turns a CooperateInfo into JSON, encrypts it into a
 * one-field {"data": ...} body, signs the /app/cooperate URL and posts the body on a new thread.
 * The onData and onError callbacks rebuild the shared AppState.countResult and report to the
 * DataListener, so callers read the outcome from AppState rather than from this object.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CooperateInfo;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.TripleDesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CooperateService implements HttpService.ResponseListener {
    private final String tag = "cooperate";
    public Context context = null;
    private HttpService.DataListener listener = null;

    public CooperateService(Context context, CountResult result, HttpService.DataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs the POST off the caller's thread, and every call starts a fresh thread.
     */
    private void startRequest(String url, String postBody) {
        new Thread(new CooperatePostRunnable(this, url, postBody)).start();
    }

    private String buildPayload(CooperateInfo info) {
        JSONObject beforeEncrypt = new JSONObject();
        try {

            JSONObject json1 = new JSONObject();

            json1.put("company", info.company);

            json1.put("misdn", info.misdn);

            json1.put("username", info.username);

            json1.put("qq", info.qq);

            json1.put("email", info.email);

            json1.put("product", info.product);

            json1.put("cooperate", info.cooperate);

            FileLogger.info(this.tag, "before encrypt: " + json1.length() + " fields");

            // Encrypts the seven-field JSON text with TripleDesUtil, using the bytes of the
            // literal as the key; the returned string is what is sent.
            String base64Content = TripleDesUtil.encryptWithKey(json1.toString(), "CIPHER_KEY_PLACEHOLDER".getBytes());
            FileLogger.info(this.tag, "before encrypt: " + base64Content);

            // The ciphertext is decrypted again only for the log; afterDecrypt is never sent.
            String after_json = TripleDesUtil.decrypt(base64Content);
            JSONObject afterDecrypt = new JSONObject();
            afterDecrypt.put("data", after_json);
            FileLogger.info(this.tag, "after decrypt: " + afterDecrypt.toString());
            // Only the ciphertext goes into the body. If a JSONException is thrown, the object
            // stays empty and "{}" is returned and still posted.
            beforeEncrypt.put("data", base64Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beforeEncrypt.toString();
    }

    @Override
    public void onError(int errorCode, String message) {
        // With no listener the error is dropped and AppState.countResult keeps its previous value.
        if (this.listener != null) {
            AppState.countResult = new CountResult();
            AppState.countResult.message = BjApplication.checkErrorMsg(message);
            this.listener.loadDataError(errorCode, message);
        }
    }

    /**
     * Always replaces AppState.countResult with a new object, so fields from an earlier request
     * never carry over into this outcome.
     */
    public void parseResponse(CountResult result, InputStream in) throws IOException, JSONException {
        String body = HttpService.readStream(in);
        FileLogger.info(this.tag, "the content is : ");
        FileLogger.info("HttpService", this.tag + "---------" + body);
        AppState.countResult = new CountResult();
        JSONObject json = new JSONObject(body);
        AppState.countResult.code = json.getInt("result");
        AppState.countResult.message = json.optString("errmsg");
        // For a nonzero code the remark is errmsg, or the default text when errmsg is empty.
        // getString throws when the key is absent, which onData reports as a parse error.
        if (AppState.countResult.code != 0) {
            AppState.countResult.remark = BjApplication.firstNonEmpty(json.getString("errmsg"), "提交失败，请您检查网络或稍后重新尝试!");
        }
    }

    public void submit(CooperateInfo info) {

        String payload = buildPayload(info);
        FileLogger.info(this.tag, "before urlencode: " + payload);

        HashMap params = new HashMap();
        String serviceName = "/app/cooperate";
        // params is empty, so the signed URL carries no fields of its own and all user data
        // travels in the POST body.
        String get_url = HttpService.buildSignedUrl(serviceName, params);
        FileLogger.info(this.tag, "the Url is:" + get_url);
        startRequest(get_url, payload);
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(AppState.countResult, in);
            in.close();
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } catch (Exception e) {
            // On this path in.close is not reached and the listener gets one loadDataError, never
            // loadDataFinish.
            e.printStackTrace();
            if (this.listener != null) {
                AppState.countResult.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
            }
        }
    }
}
