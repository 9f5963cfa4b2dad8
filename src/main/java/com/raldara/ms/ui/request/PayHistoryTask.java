/*
 * Fetches the recharge payment history for a date range and hands the parsed rows to a
 * RechargeActivity. requestHistory stores the signed URL in requestUrl and starts
 * PayHistoryCacheStarter, which is given only this task. Results come back through onData or
 * onError. A successful reply becomes a list of AccountInfo entries passed to setBillList, and is
 * cached under cacheKey when httpTask is set.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.RechargeActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHistoryTask implements HttpService.HttpCallback {

    /**
     * parseHistory writes to the cache only when this is non-null.
     */
    HttpService httpTask = null;
    private final HttpService.DataListener listener;// 监听器
    private final int cacheTtl = 30 * 60;// 缓存时长
    /**
     * The key ignores the dates, so every date range shares one cache entry.
     */
    public final String cacheKey = BjApplication.appConfig.baseUrl
            + "payHistory";
    final RechargeActivity activity;
    String requestUrl;

    public PayHistoryTask(RechargeActivity activity, HttpService.DataListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void parseHistory(InputStream in) throws IOException,
            JSONException {
        String json = HttpService.readStream(in);
        FileLogger.info("payHistory", "the content is : ");
        FileLogger.info("HttpService", "payHistory---------" + json);
        JSONObject obj = new JSONObject(json);
        int status = obj.getInt("result");
        if (status == 0) {
            JSONArray array = obj.optJSONArray("info");
            List<RechargeActivity.AccountInfo> li = new ArrayList<RechargeActivity.AccountInfo>();

            // JSONArray.isNull is true past the end, so the loop stops at the first null entry or
            // at the array's length, whichever comes first.
            for (int i = 0; !array.isNull(i); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                RechargeActivity.AccountInfo info = new RechargeActivity.AccountInfo();
                info.time = jsonObject.optString("paydate");
                info.channel = jsonObject.optString("busitypename");
                info.amount = jsonObject.optString("payamount");
                li.add(info);
            }
            // 正常服务器返回结果缓存
            if (httpTask != null) {
                DataCache.get(activity).put(
                        cacheKey, json, cacheTtl);
            }
            activity.setBillList(li);
            // listener is called without null checks, so it must be non-null. Server-side failures
            // are reported with 10001, and parse failures in onData with 10002.
            listener.loadDataFinish();
        } else {
            String error = obj.optString("errmsg");
            listener.loadDataError(10001, error);
        }
    }

    @Override
    public void onError(int statusCode, String error) {
        // 通知错误事件
        listener.loadDataError(statusCode, error);
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseHistory(in);
        } catch (Exception e) {
            e.printStackTrace();
            listener.loadDataError(10002,
                    "Error parsing xml.");
        }
        // Closing sits in its own try so the stream is closed even after a parse failure; close
        // errors are ignored.
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    public void requestHistory(String startDate, String endDate) {
        String url = "/app/" + "payHistory";
        Map<String, String> params = new HashMap<String, String>();
        if (startDate != null) {
            params.put("start", startDate);
        }
        if (endDate != null) {
            params.put("end", endDate);

        }
        url = HttpService.buildSignedUrl(url, params);
        // Kept on the task because the starter thread receives only this object.
        requestUrl = url;
        new Thread(new PayHistoryCacheStarter(this)).start();
    }

}
