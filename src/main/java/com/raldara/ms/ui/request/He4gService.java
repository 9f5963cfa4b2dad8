/*
 * Loads the online-service list into a caller-supplied OnlineServiceResult. query first looks for
 * a cached JSON response under the account's key prefix plus the service name and parses it
 * synchronously. Only on a cache miss does it sign /app/he4g and run the request on a new thread,
 * whose onData or onError callback fills the same result and notifies the DataListener. Both paths
 * share parseResult, so cached and live responses are read the same way.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class He4gService implements HttpService.ResponseListener {
    /**
     * The constructor prepends BjApplication.account.keyPrefix to form the cache key, so account
     * must be non-null when this object is built.
     */
    private String serviceUrl = "AndFanilyOnlineService";
    private HttpService.DataListener listener = null;
    private OnlineServiceResult customerInfo = null;
    private final Context context;
    private int fromCache = 0;


    public He4gService(Context context, OnlineServiceResult customerServiceInfo, HttpService.DataListener dataListener) {
        this.listener = dataListener;
        this.customerInfo = customerServiceInfo;
        this.context = context;

        this.serviceUrl = BjApplication.account.keyPrefix + this.serviceUrl;
    }

    /**
     * resultCode and remark are always overwritten. items and checked change only when result is
     * 0, so a failed response leaves the previous list in place.
     */
    private void parseResult(JSONObject resultObject) throws JSONException {

        this.customerInfo.resultCode = resultObject.getInt("result");
        this.customerInfo.remark = resultObject.optString("errmsg");

        if (this.customerInfo.resultCode == 0) {
            this.customerInfo.checked = true;
            // Clearing first keeps a repeated query from doubling the list.
            this.customerInfo.items.clear();
            JSONArray packageArray = resultObject.optJSONArray("info");
            if (packageArray != null) {
                for (int i = 0; i < packageArray.length(); i++) {
                    OnlineServiceResult.OnlineItem customerItem = new OnlineServiceResult.OnlineItem();
                    JSONObject userJson = packageArray.optJSONObject(i);
                    customerItem.name = userJson.optString("name");
                    customerItem.isOrder = userJson.optInt("isorder");
                    customerItem.isCancel = userJson.optInt("iscancel");
                    customerItem.isChange = userJson.optInt("ischange");
                    customerItem.isResub = userJson.optInt("isresub");
                    customerItem.bizCode = userJson.optString("bizcode");
                    customerItem.detailUrl = userJson.optString("detailurl");
                    this.customerInfo.items.add(customerItem);
                }
            }

            // Flow entries are read with the same fields and appended after the info entries in
            // the one items list. For example, 2 info and 3 flow elements give 5 items, info
            // first.
            JSONArray flowinfos = resultObject.optJSONArray("flow");
            if (flowinfos != null) {
                for (int i = 0; i < flowinfos.length(); i++) {
                    OnlineServiceResult.OnlineItem customerItem = new OnlineServiceResult.OnlineItem();
                    JSONObject flowJson = flowinfos.optJSONObject(i);
                    customerItem.name = flowJson.optString("name");
                    customerItem.isOrder = flowJson.optInt("isorder");
                    customerItem.isCancel = flowJson.optInt("iscancel");
                    customerItem.isChange = flowJson.optInt("ischange");
                    customerItem.isResub = flowJson.optInt("isresub");
                    customerItem.bizCode = flowJson.optString("bizcode");
                    customerItem.detailUrl = flowJson.optString("detailurl");
                    this.customerInfo.items.add(customerItem);
                }
            }

        }
    }

    private void startRequest(String url) {
        new Thread(new He4gRequestTask(this, url)).start();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (this.listener != null) {
            customerInfo.message = BjApplication.checkErrorMsg(errorMessage);
            listener.loadDataError(errorCode, errorMessage);
        }
    }

    public void parseResponse(OnlineServiceResult customerServiceInfo, InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        JSONObject resultObject = new JSONObject(content);
        FileLogger.info("he4g188", "the content is : ");
        FileLogger.info("HttpService", "he4g188---------" + content);
        parseResult(resultObject);
    }

    /**
     * Each response yields exactly one listener call: the catch returns after loadDataError, so
     * loadDataFinish runs only on success. With no listener the exception is only printed, and
     * in.close is skipped.
     */
    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(this.customerInfo, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.customerInfo.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
                return;
            }
        }
        if (this.listener != null) {
            this.listener.loadDataFinish();
        }
    }

    /**
     * Returns true when the answer came from the cache and loadDataFinish was already called.
     * Returns false when a network request was started, or when the cached JSON failed to parse
     * while a listener is attached. A cached parse failure with no listener still returns true.
     */
    public boolean query(String price) {
        boolean servedFromCache = true;
        JSONObject resultObject = DataCache.get(this.context).getAsJSONObject(this.serviceUrl);
        if (resultObject != null) {
            try {
                this.fromCache = 1;
                parseResult(resultObject);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.listener != null) {
                    servedFromCache = false;
                    return servedFromCache;
                }
            }
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } else {
            HashMap params = new HashMap();
            // Fixed parameter values sent with every request.
            params.put("Price","188");
            params.put("flowPrice","100");
            String serviceName = "/app/he4g";
            String get_url = HttpService.buildSignedUrl(serviceName, params);
            startRequest(get_url);
            servedFromCache = false;
        }
        return servedFromCache;
    }
}
