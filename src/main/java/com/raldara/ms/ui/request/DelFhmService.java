/*
 * Sends a signed delete request for one fhm value and a type flag to /app/delFhm on a new thread,
 * then parses the JSON reply into the Sequence given to the constructor. delete builds and signs
 * the URL, and the reply comes back through onData or onError. Those fill the Sequence first and
 * then tell the DataListener that loading finished or failed. The Sequence belongs to the caller
 * and is overwritten in place, so each reply replaces its index and message.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelFhmService implements HttpService.ResponseListener {
    private final String name = "delFhm";
    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * Filled in place by parseStream and the error paths; the caller reads it after the listener
     * fires.
     */
    private Sequence sequence = null;

    public DelFhmService(Context ctx, Sequence sequence, HttpService.DataListener listen) {
        super();
        context = ctx;
        listener = listen;
        this.sequence = sequence;
    }

    private void startRequest(String url) {
        (new Thread(new DelFhmRequestRunnable(this, url))).start();
    }

    @Override
    public void onError(int statusCode, String msg) {
        if (listener != null) {
            // The checked message is stored on the Sequence only when a listener exists, and the
            // listener itself receives the raw msg.
            sequence.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(statusCode, msg);
        }

    }

    public void parseStream(Sequence result, InputStream ins) throws IOException, JSONException {
        // The whole body is read as text and must hold an integer result field; bad JSON or a
        // missing result throws, and onData turns that into the parse-failure error.
        String xml = HttpService.readStream(ins);
        JSONObject json = new JSONObject(xml);
        FileLogger.info("delFhm", "the content is : ");
        FileLogger.info("HttpService", "delFhm---------" + xml);
        result.index = json.getInt("result");
        result.message = json.optString("errmsg");
        // Only result 0 replaces the items, and then the info array is required; any other code
        // keeps the old items and changes only index and message.
        if (result.index == 0) {
            result.items.clear();
            JSONArray array = json.getJSONArray("info");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                FlowUsage item = new FlowUsage();
                // Reply fields go into FlowUsage slots as shown: status to total, fhm to name,
                // type to used, no to remain; optInt yields 0 for an absent field.
                item.total = itemJson.optInt("status");
                item.name = itemJson.optString("fhm");
                item.used = itemJson.optInt("type");
                item.remain = itemJson.optInt("no");
                result.items.add(item);
            }
        }

    }

    @Override
    public void onData(InputStream ins) {
        try {
            // Any exception from parsing or closing takes the error path and returns before
            // loadDataFinish, so the listener gets at most one callback per reply.
            parseStream(sequence, ins);
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                sequence.message = "服务器返回协议解析失败";
                listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        if (listener != null) {
            listener.loadDataFinish();
        }
    }

    /**
     * typeFlag is sent as its decimal string, e.g. 2 becomes type=2; signing happens on the
     * calling thread and only the network call runs on the new one.
     */
    public void delete(String fhm, int typeFlag) {
        Map params = new HashMap();
        params.put("fhm", fhm);
        params.put("type", String.valueOf(typeFlag));
        String url = HttpService.buildSignedUrl("/app/" + name, params);
        startRequest(url);
    }
}
