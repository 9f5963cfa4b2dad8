/*
 * Loads one page of operate-recharge entries from /app/operateRecharge and turns each list item
 * into an OperateDataBaseEntity. An item can instead become a subclass registered in the
 * BjApplication cache under its bizcode or its type. load builds signed parameters from the
 * OperateEntity passed in. startRequest runs the GET on a new thread and keeps its HttpService so
 * that cancel can abort it. onData parses into that same OperateEntity and then notifies the
 * listener, so the entity is both the source of page and num and the target of each reply.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperateRechargeService implements HttpService.ResponseListener {
    public Context context = null;
    private HttpService.DataListener listener = null;
    private OperateEntity result = null;
    /**
     * Assigned on the request thread once it starts, so a cancel before that point finds null and
     * does nothing.
     */
    HttpService httpRequest = null;
    
    public OperateRechargeService(Context context1, OperateEntity result1, HttpService.DataListener listener1) {
        super();
        context = context1;
        listener = listener1;
        result = result1;
    }
    
    private void startRequest(String url) {
        (new Thread(new Runnable() {
            public void run() {
                httpRequest = new HttpService(OperateRechargeService.this);
                httpRequest.doGet(url);
            }
        })).start();
    }
    
    public void load() {
        Map params = new HashMap();
        params.put("ostype", "android");
        // Zero or negative values leave the parameter out; e.g. sequence 0 and priority 20 send
        // only ostype=android and num=20.
        if (result.sequence > 0) {
            params.put("page", result.sequence + "");
        }
        if (result.priority > 0) {
            params.put("num", result.priority + "");
        }
        String url = HttpService.buildSignedUrl("/app/operateRecharge", params);
        FileLogger.debug("operateRecharge", url + "");
        startRequest(url);
        FileLogger.info("httpservice", url + "");
        
    }
    
    @Override
    public void onError(int statusCode, String msg) {
        if (listener != null) {
            // The checked message is stored only when a listener is set, and the listener receives
            // the raw msg.
            result.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(statusCode, msg);
        }
        
    }
    
    public void parseStream(OperateEntity result, InputStream ins) throws IOException,
            IllegalAccessException, InstantiationException, JSONException {
        String xml = HttpService.readStream(ins);
        FileLogger.info("operateRecharge", "the content is : ");
        FileLogger.info("HttpService", "operateRecharge---------" + xml);
        JSONObject json = new JSONObject(xml);
        parseJson(result, json);
    }
    
    public void parseJson(OperateEntity result, JSONObject json) throws IllegalAccessException,
            InstantiationException, JSONException {
        FileLogger.debug("httpservice", json + "");
        // Status and message change only when their keys are present, so earlier values can
        // survive a reply that omits them. page, tolpage and title are overwritten every time,
        // becoming 0 or an empty string when absent.
        if(json.has("result")){
            result.status = json.optInt("result");
        }
        if(json.has("errmsg")){
            result.message = json.optString("errmsg");
        }
        
        
        result.count = json.optInt("page");
        result.index = json.optInt("tolpage");
        result.key = json.optString("title");
        JSONArray array = json.optJSONArray("list");
        // A new items list replaces the old one only when status is 0 and list is present;
        // otherwise the previous list stays as it was.
        if (result.status == 0 && array != null) {
            result.items = new LinkedList<Object>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.getJSONObject(i);
                int kind = itemJson.optInt("type");
                FileLogger.info("info", "SalePhone4GService---type=" + kind);
                // Lookup keys are built from the item, e.g. type 4 looks up OperateService-type-4
                // and bizcode X looks up OperateService-bizcode-X; an absent entry gives null and
                // falls to the next choice.
                Class<OperateDataBaseEntity> typeClass = (Class<OperateDataBaseEntity>)BjApplication
                        .getCache("OperateService-type-" + kind);
                Class<OperateDataBaseEntity> bizCodeClass = (Class<OperateDataBaseEntity>)BjApplication
                        .getCache("OperateService-bizcode-" + itemJson.optString("bizcode"));
                // a class registered for the bizcode wins over one registered for the type
                OperateDataBaseEntity entity = null;
                // entity is always null here; the checks only express the priority order bizcode,
                // then type, then the base class.
                if (entity == null && bizCodeClass != null) {
                    // newInstance needs an accessible no-argument constructor; its exceptions
                    // leave parseJson and make onData report the parse failure for the whole page.
                    entity = bizCodeClass.newInstance();
                }
                if (entity == null && typeClass != null) {
                    entity = typeClass.newInstance();
                }
                if (entity == null) {
                    entity = new OperateDataBaseEntity();
                }
                
                // Each entity takes the actionCode already present on the OperateEntity; nothing
                // in this class sets it.
                entity.menuId = result.actionCode;
                entity.kind = itemJson.optInt("type");
                entity.bizCode = itemJson.optString("bizcode");
                entity.code = itemJson.optString("bigurl");
                entity.title = itemJson.optString("title");
                entity.subtitle = itemJson.optString("subtitle");
                entity.desc = itemJson.optString("smallurl");
                entity.url = itemJson.optString("url");
                entity.pageKey = itemJson.optString("name");
                entity.isOrder = itemJson.optInt("isorder");
                entity.isCancel = itemJson.optInt("iscancel");
                entity.isChange = itemJson.optInt("ischange");
                entity.isResub = itemJson.optInt("isresub");
                entity.detailUrl = itemJson.optString("detailurl");
                // isNew and state start at 0 and become 1 when the tag array contains new or hot;
                // both can be 1 for one item.
                entity.isNew = 0;
                entity.state = 0;
                entity.arrayParams = itemJson.optJSONArray("tag");
                if (entity.arrayParams != null) {
                    for (int item1 = 0; item1 < entity.arrayParams.length(); item1++) {
                        if (entity.arrayParams.getString(item1).equals("new")) {
                            entity.isNew = 1;
                        }
                        if (entity.arrayParams.getString(item1).equals("hot")) {
                            entity.state = 1;
                        }
                        
                    }
                }
                entity.sort = itemJson.optInt("isty");
                // imgurl, when present, replaces both the bigurl and smallurl values read above.
                if (itemJson.has("imgurl")) {
                    entity.code = itemJson.getString("imgurl");
                    entity.desc = itemJson.getString("imgurl");
                }
                
                // these kinds carry a url that is signed again with its own parameters
                if (entity.kind == 4 || entity.kind == 5) {
                    Map<String, Object> parmas = UrlUtil.parseParams(entity.url);
                    String _url = UrlUtil.getBaseUrl(entity.url);
                    // signingFlag is raised only around this buildSignedUrl call and lowered right
                    // after it, so other URL signing in this class sees it false.
                    BjApplication.signingFlag = true;
                    _url = HttpService.buildSignedUrl(_url, parmas);
                    FileLogger.debug("oper", "new url =" + _url);
                    FileLogger.debug("oper", "old_url=" + entity.url);
                    BjApplication.signingFlag = false;
                    entity.url = _url;
                }
                
                result.items.add(entity);
                
            }
        }
    }
    
    @Override
    public void onData(InputStream ins) {
        try {
            // Parse and close failures both end in error -1 with a fixed text and skip
            // loadDataFinish; unlike onError, no message is stored on the entity.
            parseStream(result, ins);
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        if (listener != null) {
            listener.loadDataFinish();
        }
    }
    
    public void cancel() {
        // Aborts the running request if its HttpService exists yet; any exception from abort is
        // printed and swallowed.
        try {
            if (httpRequest != null)
                httpRequest.abort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
