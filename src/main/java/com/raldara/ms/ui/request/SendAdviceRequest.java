/*
 * Submits user feedback text to "/app/sendAdvice" and records the outcome in a caller-supplied
 * CountResult. sendAdvice signs the URL and starts SendAdviceTask on a new thread. onData parses
 * the reply into the entity, while onError and parse failures go to loadDataError. A non-zero
 * result still ends in loadDataFinish, so callers must check entity.count.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAdviceRequest implements HttpService.ResponseListener {
    private final String tag = "sendAdvice";
    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * The constructor replaces this default instance with the caller's entity.
     */
    private CountResult entity = new CountResult();

    public SendAdviceRequest(Context context, CountResult entity, HttpService.DataListener dataListener) {
        this.context = context;
        this.listener = dataListener;
        this.entity = entity;
    }

    private void startRequest(String url) {
        new Thread(new SendAdviceTask(this, url)).start();
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.listener != null) {
            // The entity gets the text from checkErrorMsg, while the listener gets the raw
            // message. Both happen only when a listener exists.
            this.entity.message = BjApplication.checkErrorMsg(message);
            this.listener.loadDataError(errorCode, message);
        }
    }

    public void parseResponse(CountResult entity, InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        FileLogger.info("sendAdvice", "the content is : ");
        FileLogger.info("HttpService", "sendAdvice---------" + content);
        JSONObject json = new JSONObject(content);
        // The result code is stored in count, and message is always copied from errmsg, which is
        // empty when the key is absent.
        entity.count = json.getInt("result");
        entity.message = json.optString("errmsg");
        if (entity.count != 0) {
            // getString throws when a failure reply lacks errmsg, and onData reports that as the
            // protocol parse failure.
            entity.remark = BjApplication.firstNonEmpty(json.getString("errmsg"), "意见建议提交失败，请重试!");
        }
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(this.entity, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.entity.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        // loadDataFinish runs only when parsing succeeded.
        if (this.listener != null) {
            this.listener.loadDataFinish();
        }
    }

    public void sendAdvice(String advice) {
        HashMap<String, String> params = new HashMap<>();
        // The feedback text is sent as the "advice" parameter.
        params.put("advice", advice);
        startRequest(HttpService.buildSignedUrl("/app/sendAdvice", params));
    }
}
