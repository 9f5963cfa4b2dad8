/*
 * Looks up the province and city for a phone number through /app/queryLocation and writes them
 * into a TripleInfo. query puts the number, session token and brand into the parameters, builds
 * the URL with buildUrlWithAuth and starts a worker thread. The response arrives in onData, which
 * parses it into the entity and then notifies the listener. The entity's title, body and footer
 * fields hold the msisdn, province and city.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.TripleInfo;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过msisdn来查询物理位置
 *
 */

public class QueryLocationRequest implements HttpService.ResponseListener {
    //服务名字
    private final String serviceName = "queryLocation";
    //返回界面
    private HttpService.DataListener observer = null;
    //服务返回的实体
    private TripleInfo entity = null;

    public QueryLocationRequest(Context context, TripleInfo entity,HttpService.DataListener observer) {
        this.observer = observer;
        this.entity = entity;
    }

    private void parseResult(JSONObject jResult) throws JSONException {
        // On a non-zero result only the code and errmsg are set. onData still sends loadDataFinish
        // in that case, so the listener has to check resultCode.
        entity.resultCode = jResult.getInt("result");
        entity.message = jResult.optString("errmsg");

        if( entity.resultCode == 0 ) {
            // getString throws if any of the three keys is missing, and onData reports that as a
            // protocol parse failure with -1.
            entity.title = jResult.getString("msisdn");
            entity.body = jResult.getString("province");
            entity.footer = jResult.getString("city");
        }
    }

    private void startThread(String url) {
        new Thread(new QueryLocationRequestRunnable(this, url)).start();
    }

    @Override
    public void onError(int statusCode, String error) {
        if( observer != null) {
            entity.message = error;
            observer.loadDataError(statusCode, error);
        }
    }

    public void parseResponse(TripleInfo object, InputStream stream) throws IOException, JSONException {
        String content = HttpService.readStream(stream);
        FileLogger.info(serviceName, "the content is : ");
        FileLogger.info("HttpService", serviceName + "---------" + content);
        JSONObject jResult = new JSONObject(content);
        parseResult(jResult);
    }

    @Override
    public void onData(InputStream stream) {
        try {
            parseResponse(entity, stream);
            // close is inside the try, so the stream stays open when parsing throws.
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The early return keeps loadDataFinish from following the error. With no listener the
            // exception is only printed.
            if (observer != null) {
                entity.message = "服务器返回协议解析失败";
                observer.loadDataError(-1, entity.message);
                return;
            }
        }
        if (observer != null) {
            observer.loadDataFinish();
        }
    }

    /**
     *请求号码对应的数据
     * @param message 号码
     * @return 始终为false
     */
    public boolean query(String message) {

        Map<String,String> param = new HashMap<String, String>();
        // The number is sent under the key misdn, next to the session token and brand.
        param.put("misdn", message);
        param.put("token", BjApplication.session.token);
        param.put("brand", BjApplication.session.brand);

        String url = HttpService.buildUrlWithAuth("/app/queryLocation", param, false);
        startThread(url);

        return false;
    }
}
