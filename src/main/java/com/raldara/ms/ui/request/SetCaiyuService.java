/*
 * Submits one content string to /app/setCaiyu on a new thread and records the server's result code
 * and errmsg in the IndexEntity given to the constructor. submit signs the URL. The reply comes
 * back through onData or onError, which update that entity before notifying the listener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.IndexEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCaiyuService implements HttpService.ResponseListener {

    private final String name = "setCaiyu";
    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * Replaced by the constructor argument, so the caller's entity is the one that gets filled.
     */
    private IndexEntity result = new IndexEntity();

    public SetCaiyuService(final Context ctx, IndexEntity result, HttpService.DataListener listen) {
        context = ctx;
        listener = listen;
        this.result = result;
    }

    private void startRequest(final String url) {
        (new Thread(new SetCaiyuRequestStarter(SetCaiyuService.this, url))).start();
    }

    @Override
    public void onError(int statusCode, String msg) {
        if (listener != null) {
            // The checked message is stored only when a listener is set; the listener gets the raw
            // msg.
            result.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(statusCode, msg);
        }

    }

    public void parseStream(IndexEntity result, InputStream ins) throws IOException, JSONException {
        String xml = HttpService.readStream(ins);
        FileLogger.info("setCaiyu", "the content is : ");
        FileLogger.info("HttpService", "setCaiyu---------" + xml);

        JSONObject json = new JSONObject(xml);
        // result must be an integer or parsing fails; errmsg becomes an empty string when absent,
        // and no other field is read.
        result.index = json.getInt("result");
        result.message = json.optString("errmsg");

    }

    @Override
    public void onData(InputStream ins) {
        // Any parse or close failure stores the fixed failure text on the entity, sends -1 and
        // returns before loadDataFinish.
        try {
            parseStream(result, ins);
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                result.message = "服务器返回协议解析失败";
                listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        if (listener != null) {
            listener.loadDataFinish();
        }
    }

    public void submit(String content) {
        Map params = new HashMap();
        // content is the only parameter signed into the URL.
        params.put("content", content);
        String url = HttpService.buildSignedUrl("/app/" + name, params);
        startRequest(url);
    }

}
