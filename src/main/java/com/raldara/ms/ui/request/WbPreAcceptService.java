/*
 * Sends caller-built parameters as a signed request and records the outcome in a caller-supplied
 * CountResult: count holds the result code and message holds errmsg. requestWbPreAccept starts
 * WbPreAcceptRequestRunnable on a new thread, and the response arrives through onData or onError.
 * After a successful parse, onData reports loadDataFinish for any result code, so the caller must
 * inspect count. Read or JSON failures report -1 with a fixed message.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * WBPreAccept 预受理
 * 
 */
public class WbPreAcceptService implements HttpService.HttpCallback
{
    private final String action = "WBPreAccept";
    
    public Context context = null;
    
    private HttpService.DataListener listener = null;
    
    private CountResult response = new CountResult();
    
    /**
     * 
     * 创建一个新的实例 WbPreAcceptService.
     * 
     * @param context
     * @param listener
     */
    public WbPreAcceptService(Context context, CountResult outCome, HttpService.DataListener listener)
    {
        this.context = context;
        this.listener = listener;
        // The default new CountResult is replaced, so results go into outCome.
        this.response = outCome;
    }
    
    private void startRequest(final String url)
    {
        new Thread(new WbPreAcceptRequestRunnable(this, url)).start();
    }
    
    /**
     * 请求出错回调
     */
    @Override
    public void onError(int errCode, String msg)
    {
        if (null != listener)
        {
            // message gets the checked text, while the listener still receives the raw msg.
            response.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(errCode, msg);
        }
    }
    
    public void parseResponse(CountResult response, InputStream is)
            throws IOException, JSONException
    {
        String jsonStr = HttpService.readStream(is);
        
        JSONObject root = new JSONObject(jsonStr);
        
        FileLogger.info("WBPreAccept", "the content is : ");
        
        FileLogger.info("HttpService", "WBPreAccept---------" + jsonStr);
        
        // 解析JSON
        response.count = root.getInt("result");
        
        // optString keeps a missing errmsg from failing the parse; only a missing result throws.
        response.message = root.optString("errmsg");
        
    }
    
    /**
     * 解析JSON数据流
     */
    @Override
    public void onData(InputStream is)
    {
        try
        {
            parseResponse(response, is);
            
            // The stream is closed only when parsing succeeds.
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if (null != listener)
            {
                response.message = "服务器返回协议解析失败";
                listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        // Runs only after a successful parse; a parse failure reports the error alone.
        if (null != listener)
        {
            listener.loadDataFinish();
        }
    }
    
    public void requestWbPreAccept(HashMap<String, String> params)
    {
        // The caller's map goes to buildSignedUrl unchanged; nothing is added here.
        String serviceId = HttpService.buildSignedUrl("/app/WBPreAccept", params);
        
        startRequest(serviceId);
    }
}
