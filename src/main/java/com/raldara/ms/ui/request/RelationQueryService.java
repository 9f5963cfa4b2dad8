/*
 * Fetches services related to a service code into a caller-supplied IndexedList of SubscribeItem
 * entries. query answers from entries already in the list, then from a cached response, and only
 * then sends a signed /app/queryRelationServ request on a new thread. onData parses the reply,
 * caches it when result is 0, and fills the same list. The cache key joins the account prefix,
 * "BizQueryService" and the service code, so the cached and fetched paths use the same code.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationQueryService implements HttpService.ResponseListener {
    private final String tag = "queryRelationServ";
    public Context context = null;
    private HttpService.DataListener listener = null;

    private final IndexedList relationInfo;
    /**
     * Set by query and read later by parseRelation to build the cache key, so query must run
     * before a response arrives.
     */
    private String currentServCode;

    public RelationQueryService(Context context, IndexedList relation, HttpService.DataListener dataListener) {
        this.context = context;
        this.listener = dataListener;
        this.relationInfo = relation;
    }

    private void startRequest(String url) {
        new Thread(new RelationQueryTask(this, url)).start();
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.listener != null) {
            relationInfo.message = BjApplication.checkErrorMsg(message);
            this.listener.loadDataError(errorCode, message);
        }
    }

    public void parseRelation(IndexedList relationInfo, InputStream in) throws IOException, JSONException {
        String body = HttpService.readStream(in);
        JSONObject json = new JSONObject(body);
        FileLogger.info(this.tag, "the content is : ");
        FileLogger.info("HttpService", this.tag + "---------" + body);

        // cache a successful response for 1800 seconds
        if (json.optInt("result", -1) == 0)
            DataCache.get(this.context).put(BjApplication.account.keyPrefix + "BizQueryService" + currentServCode, json, 1800);
        parseResult(json);

    }

    @Override
    public void onData(InputStream in) {
        // When parsing throws, in.close is skipped; the catch sends one loadDataError and returns
        // before loadDataFinish.
        try {
            parseRelation(this.relationInfo, in);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                relationInfo.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        if (this.listener != null)
            this.listener.loadDataFinish();
    }

    public void parseResult(JSONObject result) throws JSONException {

        // code and message are always overwritten. entries are replaced only on result 0, and
        // getJSONArray throws when recmserv is missing, which callers report as a parse error.
        this.relationInfo.code = result.getInt("result");
        this.relationInfo.message = result.optString("errmsg");

        if (relationInfo.code == 0) {
            relationInfo.entries.clear();
            JSONArray relationArray = result.getJSONArray("recmserv");
            for (int i = 0; i < relationArray.length(); i++) {
                SubscribeItem entry = new SubscribeItem();
                JSONObject relationObject = relationArray.optJSONObject(i);
                entry.bizCode = relationObject.optString("bizcode"); //业务编码
                entry.detailUrl = relationObject.optString("detailurl"); //详情连接
                entry.name = relationObject.optString("name"); //服务名称
                entry.desc = relationObject.optString("desc"); //描述
                entry.feeDesc = relationObject.optString("feedesc"); //资费描述
                entry.smsOrderCode = relationObject.optString("smsordercode"); //订购的短信指令
                entry.smsAddress = relationObject.optString("smsaddress"); //订购的短信网关
                relationInfo.entries.add(entry);
            }
        }
    }

    /**
     * Returns false only when a network request was started. true means the answer was local, and
     * either loadDataFinish or, for an unreadable cached response, loadDataError has already been
     * called.
     */
    public boolean query(String servCode) {
        boolean answeredLocally = true;
        this.currentServCode = servCode;
        // A non-empty list counts as already loaded, so a later query with a different servCode
        // still reports finish without fetching; the list must be emptied before new data is
        // fetched.
        if ((relationInfo != null) && (relationInfo.entries.size() > 0)) {
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } else {
            JSONObject resultObject = DataCache.get(this.context).getAsJSONObject(BjApplication.account.keyPrefix + "BizQueryService" + this.currentServCode);
            if (resultObject != null) {
                try {
                    parseResult(resultObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.listener != null) {
                        relationInfo.message = "服务器返回协议解析失败";
                        this.listener.loadDataError(-1, "服务器返回协议解析失败");
                        return answeredLocally;
                    }
                }
                if (this.listener != null) {
                    this.listener.loadDataFinish();
                }
            } else {
                HashMap params = new HashMap();
                params.put("servcode", servCode);
                String serviceName = "/app/queryRelationServ";
                String get_url = HttpService.buildSignedUrl(serviceName, params);

                startRequest(get_url);
                answeredLocally = false;
            }
        }
        return answeredLocally;
    }
}
