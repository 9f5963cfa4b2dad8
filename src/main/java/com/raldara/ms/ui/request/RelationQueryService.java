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
    private String currentServCode;

    public RelationQueryService(Context paramContext, IndexedList relation, HttpService.DataListener dataListener) {
        this.context = paramContext;
        this.listener = dataListener;
        this.relationInfo = relation;
    }

    private void startRequest(String paramString) {
        new Thread(new RelationQueryTask(this, paramString)).start();
    }

    @Override
    public void onError(int paramInt, String paramString) {
        if (this.listener != null) {
            relationInfo.message = BjApplication.checkErrorMsg(paramString);
            this.listener.loadDataError(paramInt, paramString);
        }
    }

    public void parseRelation(IndexedList paramRelationInfo, InputStream paramInputStream) throws IOException, JSONException {
        String str = HttpService.readStream(paramInputStream);
        JSONObject localJSONObject = new JSONObject(str);
        FileLogger.info(this.tag, "the content is : ");
        FileLogger.info("HttpService", this.tag + "---------" + str);

        // cache a successful response for 1800 seconds
        if (localJSONObject.optInt("result", -1) == 0)
            DataCache.get(this.context).put(BjApplication.account.keyPrefix + "BizQueryService" + currentServCode, localJSONObject, 1800);
        parseResult(localJSONObject);

    }

    @Override
    public void onData(InputStream paramInputStream) {
        try {
            parseRelation(this.relationInfo, paramInputStream);
            paramInputStream.close();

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

        this.relationInfo.code = result.getInt("result");
        this.relationInfo.message = result.optString("errmsg");

        if (relationInfo.code == 0) {
            relationInfo.entries.clear();
            JSONArray relationArray = result.getJSONArray("recmserv");
            for (int i = 0; i < relationArray.length(); i++) {
                SubscribeItem localEntry = new SubscribeItem();
                JSONObject relationObject = relationArray.optJSONObject(i);
                localEntry.bizCode = relationObject.optString("bizcode"); //业务编码
                localEntry.detailUrl = relationObject.optString("detailurl"); //详情连接
                localEntry.name = relationObject.optString("name"); //服务名称
                localEntry.desc = relationObject.optString("desc"); //描述
                localEntry.feeDesc = relationObject.optString("feedesc"); //资费描述
                localEntry.smsOrderCode = relationObject.optString("smsordercode"); //订购的短信指令
                localEntry.smsAddress = relationObject.optString("smsaddress"); //订购的短信网关
                relationInfo.entries.add(localEntry);
            }
        }
    }

    public boolean query(String paramString) {
        boolean bln = true;
        this.currentServCode = paramString;
        if ((relationInfo != null) && (relationInfo.entries.size() > 0)) {
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } else {
            JSONObject resultObject = DataCache.get(this.context).getAsJSONObject(BjApplication.account.keyPrefix + "BizQueryService" + this.currentServCode);
            if (resultObject != null) {
                try {
                    parseResult(resultObject);
                } catch (Exception localException) {
                    localException.printStackTrace();
                    if (this.listener != null) {
                        relationInfo.message = "服务器返回协议解析失败";
                        this.listener.loadDataError(-1, "服务器返回协议解析失败");
                        return bln;
                    }
                }
                if (this.listener != null) {
                    this.listener.loadDataFinish();
                }
            } else {
                HashMap localHashMap = new HashMap();
                localHashMap.put("servcode", paramString);
                String serviceName = "/app/queryRelationServ";
                String get_url = HttpService.buildSignedUrl(serviceName, localHashMap);

                startRequest(get_url);
                bln = false;
            }
        }
        return bln;
    }
}
