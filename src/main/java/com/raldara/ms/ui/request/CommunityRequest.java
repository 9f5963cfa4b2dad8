/*
 * Fetches the community list for a street from the signed "/app/queryWBUcommunity" endpoint and
 * fills the application-wide AppState.BroadBizInfo ProductList with it. queryCommunity builds the
 * signed URL and starts CommunityRequestStarter on a new thread. The HTTP layer then reports back
 * through onData or onError. onData parses the reply into the shared entity before it notifies the
 * DataListener, so the entity should be read only after loadDataFinish.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductList;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityRequest implements HttpService.ResponseListener {
    private String className = getClass().getSimpleName();
    public Context context = null;
    private final String tag = "queryWBUcommunity";
    private HttpService.DataListener listener = null;
    private String path = "/app/queryWBUcommunity";
    /**
     * Holds a reference to the shared AppState.BroadBizInfo object, not a copy. Every parse resets
     * and refills that same object.
     */
    private ProductList entity = null;
    /**
     * cancel checks this for null and does nothing while it is null.
     */
    private HttpService loader = null;

    public CommunityRequest(Context ctx, HttpService.DataListener dataListener) {
        this.context = ctx;
        this.listener = dataListener;
        this.entity = AppState.BroadBizInfo;
    }

    private void parseResponse(ProductList productList, InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        JSONObject json = new JSONObject(content);
        FileLogger.info("queryWBUcommunity", "the content is : ");
        FileLogger.info("HttpService", "queryWBUcommunity---------" + content);
        // The entity is reset before the result code is read, so it is reset whatever the reply
        // holds.
        productList.reset();
        // A result of 0 means success and fills the groups. Any other value falls through to the
        // errmsg handling below. getInt throws when "result" is absent, and onData reports that as
        // a parse error.
        productList.count = json.getInt("result");
        if (productList.count == 0) {
            JSONArray jsonArray = json.optJSONArray("communityinfo");
            for (int groupIndex = 0; groupIndex < jsonArray.length(); groupIndex++) {
                JSONObject group = (JSONObject) jsonArray.opt(groupIndex);
                // An entry is kept only when its PARA16 equals the fixed marker string; other
                // entries are skipped. Each kept entry becomes one group holding exactly one tag.
                if (group.optString("PARA16").equals("\u662f")) {
                    ProductList.ProductGroup productGroup = new ProductList.ProductGroup();
                    productGroup.type = group.optInt("PARA1");
                    productGroup.title = group.optString("PARA2");
                    productGroup.subtitle = group.optString("PARA15");
                    productGroup.summary = group.optString("PARA3");
                    ProductList.ProductTag productTag = new ProductList.ProductTag();
                    // The tag id reuses PARA3, the same field that was stored as the group
                    // summary.
                    productTag.id = group.optString("PARA3");
                    productTag.name = group.optString("PARA4");
                    productTag.value = group.optString("PARA16");
                    productGroup.items.add(productTag);
                    productList.groups.add(productGroup);
                }
            }
            // Returning here means remark is only touched when the result is non-zero.
            return;
        }
        if (json.has("errmsg")) {
            productList.remark = json.getString("errmsg");
        }
        // An errmsg that came back empty is replaced with BjApplication.commonErrorMsg.
        if (productList.remark.equals("")) {
            productList.remark = BjApplication.commonErrorMsg;
        }
    }

    private void startRequest(String url) {
        // The request is started on a new thread, so queryCommunity returns at once.
        new Thread(new CommunityRequestStarter(this, url)).start();
    }

    public void cancel() {
        if (this.loader != null) {
            this.loader.abort();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.listener != null) {
            this.listener.loadDataError(errorCode, message);
        }
    }

    @Override
    public void onData(InputStream in) {
        try {
            // loadDataFinish is reached only when both parsing and closing the stream succeed. Any
            // exception, including an IOException from close, becomes loadDataError(-1, ...).
            parseResponse(this.entity, in);
            in.close();
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.loadDataError(-1, "data paraser xml error!");
            }
        }
    }

    /**
     * Sends streeCode as the streetname parameter, then starts the request in the background.
     */
    public void queryCommunity(String districtID, String streeCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("districtname", "");
        params.put("streetname", streeCode);
        startRequest(HttpService.buildSignedUrl(this.path, params));
    }
}
