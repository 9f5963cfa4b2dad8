/*
 * Queries merchant telephone listings for a region and fills a caller-supplied GridLayout with
 * page counters and MerchantItem rows. queryMerchants either reports an already loaded result at
 * once or builds a signed URL and starts a background thread. The outcome comes back through the
 * HttpCallback methods onData and onError. onData reads the body into JSON, parseMerchants
 * overwrites the shared result, and the DataListener then gets loadDataFinish or loadDataError.
 */
package com.raldara.ms.ui.request;

import android.content.Context;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.GridLayout;
import com.raldara.ms.ui.entity.MerchantItem;
import com.raldara.ms.ui.entity.RegionEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsTelTask implements HttpService.HttpCallback {

    private final String actionName = "queryMerchantsTel";
    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * Shared with the caller: parseMerchants writes the counters and cells into it, and
     * queryMerchants reads its index to decide whether a request is needed.
     */
    private GridLayout result = null;
    private RegionEntity params = null;

    public MerchantsTelTask(Context context, GridLayout result,
            RegionEntity params, HttpService.DataListener listener) {
        this.context = context;
        this.listener = listener;
        this.result = result;
        this.params = params;
    }

    /**
     * Each call starts a fresh thread running MerchantsTelRequestTask with this task and the
     * signed URL, so the caller returns before any response arrives.
     */
    private void startRequest(String url) {
        new Thread(new MerchantsTelRequestTask(this, url)).start();
    }

    @Override
    public void onError(int statusCode, String error) {
        // Without a listener the error is dropped. With one, the error text goes through
        // BjApplication.checkErrorMsg and is reported with the original status code.
        if (listener != null) {
            String errorShow = BjApplication.checkErrorMsg(error);
            listener.loadDataError(statusCode, errorShow);

        }
    }

    /**
     * @param data 返回的解析内容
     * @param is 返回的协议内容
     * @throws IOException
     * @throws JSONException
     */
    public void parseMerchantsResponse(GridLayout data, InputStream is)
            throws IOException, JSONException {
        // InputStreamReader without a charset decodes with the platform default. readLine drops
        // line terminators, so a multi-line body is joined into one string, which the JSON parser
        // accepts because newlines between tokens are only whitespace.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line = "";
        StringBuilder buffer = new StringBuilder();
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }
        FileLogger.info(actionName, "the content is : ");
        FileLogger.info("HttpService", actionName + "---------"
                + buffer.toString());
        JSONObject json = new JSONObject(buffer.toString());
        parseMerchants(json);
    }

    @Override
    public void onData(InputStream in) {
        try {
            // Any failure while reading or parsing, including a missing required key, ends with
            // loadDataError(-1, ...) and skips loadDataFinish; in.close runs only after a
            // successful parse.
            parseMerchantsResponse(result, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1,
                        "data paraser xml error!");
            }
            return;
        }
        if (listener != null) {
            listener.loadDataFinish();
        }
    }

    /**
     * @param json 内容
     * @throws JSONException
     */
    public void parseMerchants(JSONObject json) throws JSONException {
        // getInt throws JSONException when any of these five keys is missing or non-numeric, so
        // all five are required even in error responses; index 0 means success.
        result.index = json.getInt("result");
        result.x = json.getInt("total");//总个数
        result.y = json.getInt("curnum");//当前个数
        result.width = json.getInt("curpage");//当前页码
        result.height = json.getInt("pagesize");//每页的产品数
        // On success the cells are cleared and rebuilt, so each response replaces the earlier page
        // instead of appending to it. On failure the cells keep their previous content and only
        // remark changes.
        if (result.index == 0) {
            result.cells.clear();
            JSONArray merchants = json.getJSONArray("merchants");
            for (int i = 0; i < merchants.length(); i++) {
                MerchantItem merchant = new MerchantItem();
                JSONObject merchantJson = merchants.optJSONObject(i);
                // Missing or JSON-null fields default to "0" for seqnum and id and to an empty
                // string for every other field, so these MerchantItem strings are never null.
                merchant.seqNum = merchantJson.isNull("seqnum") ? "0" : merchantJson
                        .getString("seqnum");
                merchant.id = merchantJson.isNull("id") ? "0" : merchantJson
                        .getString("id");
                merchant.provinceName = merchantJson.isNull("province_name") ? ""
                        : merchantJson.getString("province_name");
                merchant.cityName = merchantJson.isNull("city_name") ? ""
                        : merchantJson.getString("city_name");
                merchant.districtName = merchantJson.isNull("district_name") ? ""
                        : merchantJson.getString("district_name");
                merchant.tradeName = merchantJson.isNull("trade_name") ? ""
                        : merchantJson.getString("trade_name");
                merchant.name = merchantJson.isNull("name") ? ""
                        : merchantJson.getString("name");
                merchant.branchName = merchantJson.isNull("branch_name") ? ""
                        : merchantJson.getString("branch_name");
                merchant.shortName = merchantJson.isNull("short_name") ? ""
                        : merchantJson.getString("short_name");
                merchant.telNo = merchantJson.isNull("telno") ? ""
                        : merchantJson.getString("telno");
                merchant.address = merchantJson.isNull("address") ? ""
                        : merchantJson.getString("address");
                merchant.x = merchantJson.isNull("x") ? ""
                        : merchantJson.getString("x");
                merchant.y = merchantJson.isNull("y") ? ""
                        : merchantJson.getString("y");
                result.cells.add(merchant);
            }
        } else {
            // When errmsg is absent or null, remark falls back to a fixed built-in message.
            result.remark = json.isNull("errmsg") ? "\u672a\u77e5\u9519\u8bef" : json
                    .getString("errmsg");
        }
    }

    /**
     * @return boolean 返回
     */
    public boolean queryMerchants() {
        // A result already holding index 0 counts as loaded: the listener is told at once and true
        // is returned with no network call. A null result or a non-zero index builds a new request
        // and returns false, and the outcome arrives later through the callbacks.
        if (result != null && result.index == 0) {
            if (listener != null)
                listener.loadDataFinish();
            return true;
        } else {
            String url = "/app/" + actionName;
            Map<String, String> params = new HashMap<String, String>();
            // Query names map from RegionEntity fields as ac=areaCode, name=name, tradeid=code,
            // pn=type and ps=prefix, and the whole map is then passed to
            // HttpService.buildSignedUrl.
            params.put("ac", this.params.areaCode);
            params.put("name", this.params.name);
            params.put("tradeid", this.params.code);
            params.put("pn", this.params.type);
            params.put("ps", this.params.prefix);
            url = HttpService.buildSignedUrl(url, params);
            if (TextUtils.isEmpty(this.params.name)) {
                url = url + "&name=" + this.params.name;
            }
            if (TextUtils.isEmpty(this.params.code)) {
                url = url + "&tradeid=" + this.params.code;
            }
            startRequest(url);
        }
        return false;
    }
}
