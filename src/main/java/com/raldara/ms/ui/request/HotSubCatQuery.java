/*
 * Fetches the hot sub-category list and fills a CategoryEntity's children with ServiceInfo items.
 * startQuery builds a signed URL with no parameters and runs a HotSubCatTask thread. onData reads
 * and parses the reply, then tells the listener it finished, while onError passes along a message
 * from BjApplication.checkErrorMsg. The entity's index field carries the server's result code and
 * its remark field the error text, and a successful reply is also cached with a lifetime argument
 * of 1800 under a prefixed key.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CategoryEntity;
import com.raldara.ms.ui.entity.ServiceInfo;
import com.raldara.ms.ui.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点子类别查询
 */
public class HotSubCatQuery implements HttpService.HttpCallback {
    private final String serviceName = "queryHotSubCat";
    public Context context = null;
    private HttpService.DataListener listener = null;
    private CategoryEntity entity = null;

    public HotSubCatQuery(Context context, CategoryEntity enity, HttpService.DataListener listen) {
        this.context = context;
        this.listener = listen;
        this.entity = enity;
    }

    private void startThread(String Url) {
        HotSubCatTask task = new HotSubCatTask(this, Url);
        new Thread(task).start();
    }

    @Override
    public void onError(int errorCode, String desc) {
        if (listener != null) {
            String showMessage = BjApplication.checkErrorMsg(desc);
            this.listener.loadDataError(errorCode, showMessage);
        }
    }

    public void parseStream(CategoryEntity entity,InputStream inStream) throws IOException, JSONException {

        // The body is read line by line and joined without line breaks, which JSON parsing does
        // not need.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder content_sb = new StringBuilder();
        String line = reader.readLine();
        while (line !=null) {
            content_sb.append(line);
            line =  reader.readLine();
        }
        FileLogger.info(serviceName, "the content is : ");
        FileLogger.info("HttpService", serviceName + "---------" + content_sb.toString());
        JSONObject rootObj = new JSONObject(content_sb.toString());
        parseJson(rootObj);
        // the cache is written only for a successful result of the held entity
        if(this.entity.index == 0){
            DataCache.get(context).put(BjApplication.appConfig.keyPrefix + "HotSubCatQueryService",rootObj,1800);
        }
    }

    @Override
    public void onData(InputStream inStream) {
        try {
            parseStream(entity,inStream);
            // An exception skips both the close and loadDataFinish and reports code -1 instead.
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1,
                        "data paraser xml error!");
            }
            return;
        }
        // loadDataFinish is sent for any reply that parsed, including a nonzero result, whose code
        // stays in entity.index.
        if (listener != null) {
            listener.loadDataFinish();
        }
    }

    public void parseJson(JSONObject jsonObject) throws JSONException {

        entity.index = jsonObject.getInt("result");
        if (entity.index == 0) {
            // Old children are cleared only on success, so an error reply keeps the previous list.
            entity.children.clear();
            JSONArray infoArray = jsonObject.getJSONArray("subtradeinfo");
            for (int i = 0; i < infoArray.length(); i++) {
                // The local ServiceInfo shadows the entity field, so the parent is reached through
                // this.entity. The mapping is subtradeid to name, subtradename to phone,
                // subtradealias to address, picurl to type and position to level; a null or absent
                // key gives "" or 0.
                ServiceInfo entity = new ServiceInfo();
                JSONObject itemJson = infoArray.optJSONObject(i);
                entity.name = itemJson.isNull("subtradeid") ? "" : itemJson
                        .getString("subtradeid");
                entity.phone = itemJson.isNull("subtradename") ? "" : itemJson
                        .getString("subtradename");
                entity.address = itemJson.isNull("subtradealias") ? "" : itemJson
                        .getString("subtradealias");
                entity.type = itemJson.isNull("picurl") ? "" : itemJson
                        .getString("picurl");
                entity.level = itemJson.isNull("position") ? 0 :itemJson
                        .getInt("position");
                this.entity.children.add(entity);
            }

        } else {
            // Without errmsg the remark is set to a fixed Chinese "unknown error" text.
            entity.remark = jsonObject.isNull("errmsg") ? "未知错误" : jsonObject
                    .getString("errmsg");
        }
    }

    public boolean startQuery() {
        HashMap<String, String> params = new HashMap<String, String>();

        String url = HttpService.buildSignedUrl("/app/queryHotSubCat", params);
        startThread(url);
        // The request runs asynchronously, and the return value is always false.
        return false;
    }
}
