/*
 * Logs the user out with a signed request that carries no extra parameters, fills a
 * caller-supplied CountResult and notifies a DataListener. requestLogout builds the URL and starts
 * LogoutRequestRunnable on a new thread, which runs a GET with this object as the callback. onData
 * reads the whole body, stores the result code in count and errmsg in message, and then sends
 * loadDataFinish whatever the code is. onError copies msg into message before passing it on.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录
 * 
 */
public class LogoutService implements HttpService.HttpCallback
{
    private final String action = "logout";
    
    public Context context = null;
    
    private HttpService.DataListener listener = null;
    
    private CountResult response = new CountResult();
    
    public LogoutService(Context context, CountResult outCome, HttpService.DataListener listener)
    {
        this.context = context;
        this.listener = listener;
        // The initial new CountResult is replaced by outCome, so results land in the caller's
        // object.
        this.response = outCome;
    }
    
    private void startRequest(final String url)
    {
        new Thread(new LogoutRequestRunnable(this, url)).start();
    }
    
    public void requestLogout()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        
        String serviceId = HttpService.buildSignedUrl("/app/logout", params);
        
        startRequest(serviceId);
    }
    
    /**
     * 请求出错回调
     */
    @Override
    public void onError(int errCode, String msg)
    {
        if (null != listener)
        {
            response.message = msg;
            listener.loadDataError(errCode, msg);
        }
    }
    
    public void parseResponse(CountResult response, InputStream is)
            throws IOException, JSONException
    {
        // Reads with the platform default charset and drops line breaks, so the JSON is parsed as
        // one joined line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        
        StringBuilder sb = new StringBuilder();
        
        String line = null;
        
        line = reader.readLine();
        
        while (line != null)
        {
            sb.append(line);
            line = reader.readLine();
        }
        
        FileLogger.info("logout", "the content is : ");
        
        FileLogger.info("HttpService", "logout---------" + sb.toString());
        
        JSONObject root = new JSONObject(sb.toString());
        
        // 解析JSON
        response.count = root.getInt("result");
        
        // errmsg is stored for every result code, including 0.
        response.message = root.optString("errmsg");
        
        if (response.count == 0)
        {
            
        }
        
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
            
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if (null != listener)
            {
                // The fixed text goes into message as well as to the listener.
                response.message = "服务器返回协议解析失败";
                listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        
        if (null != listener)
        {
            // Finish is sent only after a successful parse, so a listener gets either loadDataError
            // or loadDataFinish for one request.
            listener.loadDataFinish();
        }
    }
    
}
