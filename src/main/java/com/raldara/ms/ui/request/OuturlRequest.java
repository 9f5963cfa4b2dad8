package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.UrlConfig;
import com.raldara.ms.ui.util.FileLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.b.a.a;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuturlRequest implements HttpService.ResponseListener {

    /**
     * Key under which the last successful response is cached in the session store.
     */
    private final String cacheKey = "queryOuturl";
    private Context context = null;
    private HttpService.DataListener listener = null;
    String result;

    private UrlConfig config = null;
    private int fromCache = 0;

    public OuturlRequest(Context context, HttpService.DataListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.config = BjApplication.urlConfig;
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (listener != null) {
            listener.loadDataError(errorCode, msg);
        }
    }

    private void parseResponse(InputStream is) throws IOException, JSONException {

        String result = HttpService.readStream(is);
        JSONObject jo = new JSONObject(result);
        FileLogger.info("QueryConfigUrlService", "the content is : " + result);
        FileLogger.info("HttpService", "QueryConfigUrlService---------" + result);
        // With no global UrlConfig the parsed JSON is dropped, yet onData still reports
        // loadDataFinish.
        if (config == null) {
            return;
        }

        config.mode = jo.getInt("result");
        config.lastUrl = jo.optString("timestamp");
        // On result 0 the entries are rebuilt from "info"; any other result keeps the earlier
        // entries and changes only mode and lastUrl.
        if (config.mode == 0) {
            config.reset();
            JSONArray jsonarray = jo.getJSONArray("info");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject json = (JSONObject) jsonarray.opt(i);
                UrlConfig.UrlEntry entity = new UrlConfig.UrlEntry();
                entity.type = json.optInt("type");
                entity.url = json.optString("url");
                config.entries.add(entity);
            }

            // Only a fresh network response is written to the cache, so replaying the cached copy
            // never rewrites it.
            if (fromCache == 0) {
                a.a(context).a(cacheKey, result);
            }
        }
    }

    @Override
    public void onData(InputStream is) {
        try {
            this.parseResponse(is);
            if (listener != null) {
                listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1, "Error parsing xml.");
            }
        }
        // Closed whether parsing worked or not; a failure to close is ignored.
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    /**
     * Replays the cached copy first so the config is usable at once, then always asks the network
     * for a fresh one.
     */
    public void loadCache() {
        final String content = a.a(context).a(cacheKey);
        if (content != null && !content.isEmpty()) {
            // 解析数据
            fromCache = 1;
            onData(new ByteArrayInputStream(content.getBytes()));
        }

        request();
    }

    public void request() {
        Map<String, String> map = new HashMap<String, String>();
        String mUrl = "/app/queryOuturl";
        result = HttpService.buildSignedUrl(mUrl, map);
        // Cleared before the network fetch so the live response gets cached.
        fromCache = 0;
        new Thread(new OuturlRequestTask(this)).start();
    }
}
