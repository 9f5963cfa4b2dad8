/*
 * Queries ringback tones and fills a MultiList, putting the current tones in first and the
 * recommended ones in second. queryTones signs an empty parameter map, starts ToneQueryRunnable on
 * a new thread and returns false at once. The HTTP outcome comes back to onData or onError. onData
 * parses through parseToneResponse and parseTones into the shared result, then calls
 * loadDataFinish or loadDataError.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MultiList;
import com.raldara.ms.ui.entity.RingInfo;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToneQueryTask implements HttpService.HttpCallback {

    private final String action = "queryTone";// 查询彩铃
    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * Replaced by the constructor argument, so parsing fills the caller's object.
     */
    private MultiList result = new MultiList();

    public ToneQueryTask(Context context, MultiList result,
            HttpService.DataListener listener) {
        this.context = context;
        this.listener = listener;
        this.result = result;
    }

    private void startRequest(String url) {
        new Thread(new ToneQueryRunnable(this, url)).start();
    }

    @Override
    public void onError(int statusCode, String error) {
        if (listener != null) {
            // result.message gets the checkErrorMsg text while the listener gets the raw error;
            // with no listener, neither happens.
            result.message = BjApplication.checkErrorMsg(error);
            listener.loadDataError(statusCode, error);
        }
    }

    /**
     * @param qtd
     * @param is
     * @throws IOException
     * @throws JSONException
     */
    public void parseToneResponse(MultiList qtd, InputStream is)
            throws IOException, JSONException {
        String json = HttpService.readStream(is);
        FileLogger.info("queryTone", "the content is : ");
        FileLogger.info("HttpService", "queryTone---------" + json);
        JSONObject jobj = new JSONObject(json);
        parseTones(jobj);
    }

    @Override
    public void onData(InputStream in) {
        try {
            // Any exception, including a missing key, sets the fixed parse-failure message and
            // reports -1. loadDataFinish runs only after a clean parse and close.
            parseToneResponse(result, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                result.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
                listener.loadDataError(-1,
                        "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
            }
            return;
        }
        if (listener != null) {
            listener.loadDataFinish();
        }
    }

    /**
     * @param json
     * @throws JSONException
     */
    public void parseTones(JSONObject json) throws JSONException {
        // index and message are set on every response, but the lists change only when index is 0.
        result.index = json.getInt("result");
        result.message = json.optString("errmsg");
        if (result.index == 0) {
            // Both lists are cleared before refilling, so a response replaces the previous
            // contents rather than adding to them.
            result.first.clear();
            result.second.clear();
            // getJSONArray throws if current or recomment is missing. A missing recomment fails
            // after first is already rebuilt, leaving first refilled and second empty when onData
            // reports -1.
            JSONArray current = json.getJSONArray("current");
            for (int i = 0; i < current.length(); i++) {
                RingInfo ring = new RingInfo();
                JSONObject toneJson = current.optJSONObject(i);
                // optString yields an empty string for a missing field, so every RingInfo string
                // is set.
                ring.code = toneJson.optString("tonecode");
                ring.name = toneJson.optString("tonename");
                ring.price = toneJson.optString("toneprice");
                ring.uploadType = toneJson.optString("uploadtype");
                ring.singer = toneJson.optString("singer");
                ring.validDay = toneJson.optString("tonevalidday");
                ring.updateTime = toneJson.optString("updatetime");
                ring.downloadTimes = toneJson.optString("downloadtimes");
                result.first.add(ring);
            }
            JSONArray tuijian = json.getJSONArray("recomment");
            for (int i = 0; i < tuijian.length(); i++) {
                RingInfo ring = new RingInfo();
                JSONObject toneJson = tuijian.optJSONObject(i);
                ring.code = toneJson.optString("tonecode");
                ring.name = toneJson.optString("tonename");
                ring.price = toneJson.optString("toneprice");
                ring.uploadType = toneJson.optString("uploadtype");
                ring.singer = toneJson.optString("singer");
                ring.validDay = toneJson.optString("tonevalidday");
                ring.updateTime = toneJson.optString("updatetime");
                ring.downloadTimes = toneJson.optString("downloadtimes");
                result.second.add(ring);
            }
        }
    }

    /**
     * @return 结果标识
     */
    public boolean queryTones() {
        // The parameter map is left empty. The false return is fixed and says nothing about the
        // outcome, which arrives later through the callbacks.
        String url = "/app/" + action;
        Map<String, String> params = new HashMap<String, String>();
        url = HttpService.buildSignedUrl(url, params);
        startRequest(url);
        return false;
    }
}
