/*
 * Loads a page of operation entries for an OperateEntity and turns each JSON item into an
 * OperateDataBaseEntity or a registered subclass. fetchBusiness signs the request and runs it on a
 * new thread, and onData parses the reply into operateEntity and notifies the listener.
 * readCachedBusiness runs the same parse over a stored stream. A successful parse writes the raw
 * JSON to DataCache under serviceKey, so cached and network data follow one path.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.openshare.util.UrlUtil;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperateBusinessTask implements HttpService.HttpCallback {

    /**
     * The constructor replaces this default with baseUrl + "OperateBusinessHandleService" +
     * sequence, so each page gets its own cache entry; sequence 2 gives a key ending in
     * OperateBusinessHandleService2.
     */
    String serviceKey = "operateBusinessHandle";
    OperateEntity operateEntity;

    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * parseBusinessResponse writes to the cache only while this is 0.
     */
    int pending = 0;
    int operateType = 0;
    public OperateBusinessTask(Context context, OperateEntity param, HttpService.DataListener listener) {
        this.context = context;
        this.listener = listener;
        operateEntity = param;
        serviceKey = BjApplication.appConfig.baseUrl + "OperateBusinessHandleService" + param.sequence;
    }

    private void startRequest(String url) {
        new Thread(new OperateBusinessLoadTask(this, url)).start();
    }

    /**
     * @param type 请求类型
     */
    public void fetchBusiness(int type) {
        operateType = type;
        Map<String, String> params = new HashMap<String, String>();
        params.put("ostype", "android");
        // page and num are sent only when positive: sequence 0 leaves page out, while priority 5
        // adds num=5. ostype is always sent.
        if (this.operateEntity.sequence > 0) {
            params.put("page", "" + this.operateEntity.sequence);
        }
        if (this.operateEntity.priority > 0) {
            params.put("num", "" + this.operateEntity.priority);
        }
        String url = "/app/operateBusinessHandle";
        url = HttpService.buildSignedUrl(url, params);
        FileLogger.debug("operateBusinessHandle", "" + url);
        startRequest(url);
        FileLogger.info("HttpService", "" + url);
        FileLogger.info("Haha", "" + url);
    }

    @Override
    public void onError(int statusCode, String error) {
        if (listener != null) {
            listener.loadDataError(statusCode, error);
        }
    }

    /**
     * @param response
     * @param is
     * @throws IOException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws JSONException
     */
    @SuppressWarnings("rawtypes")
    public void parseBusinessResponse(OperateEntity response, InputStream is)
            throws IOException, IllegalAccessException, InstantiationException,
            JSONException {

        String json = HttpService.readStream(is);
        FileLogger.info("operateBusinessHandle", "the content is : ");
        FileLogger.info("HttpService",
                "operateBusinessHandle---------" + json);
        JSONObject root = new JSONObject(json);
        // A missing or non-numeric result throws, and onData reports -1. The other top-level
        // fields use opt getters and default to 0 or an empty string.
        response.status = root.getInt("result");
        if (root.has("errmsg")) {
            response.message = root.optString("errmsg");
            response.remark = root.optString("errmsg");
        }
        // When errmsg is absent, remark keeps whatever the entity already held. If that is empty,
        // it is replaced by BjApplication.defaultMsg.
        if (response.remark.equals("")) {
            response.remark = BjApplication.defaultMsg;
        }
        response.count = root.optInt("page"); //当前页
        response.index = root.optInt("tolpage");//总页数
        response.key = root.optString("title");
        JSONArray operateList = root.optJSONArray("list");
        // items is rebuilt only for status 0 with a list present; otherwise the entity keeps its
        // previous items.
        if (response.status == 0 && operateList != null) {
            response.items = new LinkedList<Object>();
            for (int i = 0; i < operateList.length(); i++) {
                OperateDataBaseEntity operateItem;
                JSONObject itemObj = operateList.getJSONObject(i);
                int t = itemObj.optInt("type");
                FileLogger.info("info", "OperateBusinessHandleService---type=" + t);
                // Classes are looked up in BjApplication's cache by bizcode first and by type
                // second, falling back to the plain base class. A registered class needs an
                // accessible no-argument constructor, or newInstance throws and the whole parse
                // fails.
                Class<?> classType = (Class<?>) BjApplication.getCache("OperateService-type-" + t);
                Class<?> classBiz = (Class<?>) BjApplication.getCache("OperateService-bizcode-" + itemObj.optString("bizcode"));
                operateItem = classBiz != null ? (OperateDataBaseEntity) classBiz.newInstance() : null;

                if (operateItem == null && classType != null) {
                    operateItem = (OperateDataBaseEntity) classType.newInstance();
                }
                if (operateItem == null) {
                    operateItem = new OperateDataBaseEntity();
                }
                // menuId copies the actionCode already set on the response entity, so every item
                // records the same value.
                operateItem.menuId = response.actionCode;
                operateItem.kind = itemObj
                        .optInt("type");
                operateItem.bizCode = itemObj.optString("bizcode");
                operateItem.code = itemObj.optString("imgurl");
                operateItem.title = itemObj.optString("title");
                operateItem.subtitle = itemObj.optString("subtitle");
                operateItem.desc = itemObj.optString("imgurl");
                operateItem.url = itemObj.optString("url");
                operateItem.pageKey = itemObj.optString("name");
                operateItem.isOrder = itemObj.optInt("isorder");
                operateItem.isCancel = itemObj.optInt("iscancel");
                operateItem.isChange = itemObj.optInt("ischange");
                operateItem.isResub = itemObj.optInt("isresub");
                operateItem.detailUrl = itemObj.optString("detailurl");
                operateItem.isNew = 0;
                operateItem.state = 0;
                operateItem.arrayParams = itemObj.optJSONArray("tag");
                // Both flags start at 0. A tag of "new" sets isNew to 1 and "hot" sets state to 1;
                // other tags are ignored, so ["hot","x"] gives isNew 0 and state 1.
                if (operateItem.arrayParams != null) {
                    for (int j = 0; j < operateItem.arrayParams.length(); j++) {
                        if (operateItem.arrayParams.getString(j).equals("new")) {
                            operateItem.isNew = 1;
                        }
                        if (operateItem.arrayParams.getString(j).equals("hot")) {
                            operateItem.state = 1;
                        }
                    }
                }
                operateItem.sort = itemObj.optInt("isty");
                //要进行带参数处理的url
                if (operateItem.kind == 4 || operateItem.kind == 5) {
                    // The query string is split off the URL and re-signed over its base, and url
                    // is replaced with the signed form.
                    Map<String, String> params = UrlUtil.parseParams(operateItem.url);
                    String newurl = HttpService.buildSignedUrl(UrlUtil.getBaseUrl(operateItem.url), params);
                    FileLogger.debug("oper", "new url =" + newurl);
                    FileLogger.debug("oper", "old_url=" + operateItem.url);
                    operateItem.url = newurl;
                }
                response.items.add(operateItem);
            }
            // Only a non-empty list is cached, and only as the raw JSON text, so
            // readCachedBusiness can replay it. actionCode 1 stores it with no time limit; any
            // other code stores it with 1800, the same value PayHistoryTask writes as 30 * 60.
            if (response.items.size() > 0 && pending == 0) {
                if (response.actionCode == 1) {
                    DataCache.get(context).put(serviceKey,
                            json);
                } else {
                    DataCache.get(context).put(serviceKey,
                            json, 1800);
                }
            }
        }
    }

    @Override
    public void onData(InputStream in) {
        // loadDataFinish is called only after both parsing and closing succeed; any exception
        // becomes loadDataError(-1, ...).
        try {
            parseBusinessResponse(operateEntity, in);
            in.close();
            if (listener != null) {
                listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1,
                        "data paraser xml error!");
            }
        }
    }

    /**
     * Parses a cached stream through the same method, so a successful replay also writes the JSON
     * back to the cache when pending is 0. Failures are only printed, and the listener is not
     * told.
     */
    public void readCachedBusiness(InputStream in) {
        try {
            parseBusinessResponse(operateEntity, in);
            in.close();
            if (listener != null) {
                FileLogger.info("test", "read cach");
                listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
