/*
 * Loads two lists of ServiceItem entries, from the may and already arrays, into a caller-supplied
 * DualList. A 30-minute cache is used when possible, and /app/tryService otherwise. loadCached is
 * the entry point: on a cache hit it parses the cached JSON and notifies the listener at once. On
 * a miss it signs the URL and starts the request on a new thread, whose reply comes back through
 * onData into the same parseJson. cacheState tells parseJson where the JSON came from.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.DualList;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TryOrderService implements HttpService.ResponseListener {
    private final String name = "tryService";
    /**
     * The constructor prefixes this with appConfig.cachePrefix, so the stored key is that prefix
     * followed by BizFreeService.
     */
    public String cacheKey = "BizFreeService";
    private final Context context;
    private HttpService.DataListener listener = null;
    private DualList result = null;
    private boolean cacheFlag = false;
    /**
     * 0 means the JSON came from the network, 1 from the cache; loadCached sets it before parsing
     * or requesting.
     */
    private int cacheState = 0;

    public TryOrderService(Context context, DualList result, HttpService.DataListener listener, boolean cacheFlag) {
        super();
        this.listener = listener;
        this.result = result;
        this.context = context;
        this.cacheFlag = cacheFlag;
        cacheKey = BjApplication.appConfig.cachePrefix + cacheKey;
    }

    private void startRequest(String url) {
        (new Thread(new TryOrderRequestRunnable(this, url))).start();
    }

    private void parseJson(JSONObject json) throws JSONException {
        // A null DualList makes parsing a no-op, so nothing is cached and onData still reports
        // loadDataFinish.
        if (result != null) {
            result.resultCode = json.getInt("result");
            result.message = json.optString("errmsg");
            // Lists are cleared and refilled, and checked set, only for result 0; other codes
            // leave the previous lists in place.
            if (result.resultCode == 0) {
                result.checked = true;

                result.first.clear();
                // A missing may array leaves the first list empty after the clear; already works
                // the same way for the second list.
                if (json.optJSONArray("may") != null) {
                    JSONArray array = json.getJSONArray("may");
                    for (int i = 0; i < array.length(); i++) {
                        ServiceItem item = new ServiceItem();
                        JSONObject operate = array.optJSONObject(i);
                        // Each entry supplies isty, isorder, name, bizcode and detailurl; absent
                        // fields become 0 or an empty string.
                        item.isTy = operate.optInt("isty");
                        item.isOrder = operate.optInt("isorder");
                        item.name = operate.optString("name");
                        item.bizCode = operate.optString("bizcode");
                        item.detailUrl = operate.optString("detailurl");
                        result.first.add(item);
                    }
                }
                result.second.clear();
                if (json.optJSONArray("already") != null) {
                    JSONArray array = json.getJSONArray("already");
                    for (int i = 0; i < array.length(); i++) {

                        ServiceItem item = new ServiceItem();
                        JSONObject operate = array.optJSONObject(i);

                        item.isTy = operate.optInt("isty");
                        item.isOrder = operate.optInt("isorder");
                        item.name = operate.optString("name");
                        item.bizCode = operate.optString("bizcode");
                        item.detailUrl = operate.optString("detailurl");
                        result.second.add(item);

                    }
                }
                // only fresh network data is written to the cache
                if (cacheState == 0) {
                    // The whole reply object is stored for 60 * 30 = 1800 seconds, and only after
                    // both lists parsed.
                    DataCache.get(context).put(cacheKey, json, 60 * 30);
                }
            }
        }
    }

    @Override
    public void onError(int statusCode, String msg) {
        if (listener != null) {
            // The checked message is stored only when a listener is set; the listener receives the
            // raw msg.
            result.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(statusCode, msg);
        }

    }

    public void parseStream(DualList result, InputStream ins) throws IOException, JSONException {
        String xml = HttpService.readStream(ins);
        JSONObject json = new JSONObject(xml);
        FileLogger.info("tryService", "the content is : ");
        FileLogger.info("HttpService", "tryService---------" + xml);
        parseJson(json);
    }

    @Override
    public void onData(InputStream ins) {
        try {
            // Any parse or close failure stores the fixed failure text, sends -1 and skips
            // loadDataFinish.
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

    /**
     * Returns true when the cache supplied the data and loadDataFinish was called, and false when
     * a network request was started, whose outcome later reaches the listener through onData or
     * onError.
     */
    public boolean loadCached() {
        final JSONObject json = DataCache.get(this.context).getAsJSONObject(cacheKey);
        if (json != null) {
            try{
                // Set before parsing so that parseJson does not store the cached JSON again.
                cacheState = 1;
                parseJson(json);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    // With a listener set, a bad cached object returns false without any callback
                    // or network request; with no listener, execution falls through and returns
                    // true.
                    return false;
                }
            }
            if (listener != null) {
                listener.loadDataFinish();
            }
            return true;
        } else {
            // Reset to 0 so the network reply gets cached; otherwise an earlier cache hit would
            // keep later network replies out of the cache.
            cacheState = 0;
            // No parameters are sent; the URL is signed from the path alone.
            Map params = null;
            String url = HttpService.buildSignedUrl("/app/" + name, params);
            startRequest(url);
            return false;
        }
    }

}
