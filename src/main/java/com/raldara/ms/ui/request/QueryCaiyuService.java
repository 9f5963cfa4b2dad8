/*
 * Runs a signed query and fills a caller-supplied PagedResult, reusing its fields: total holds the
 * result code, token the current value and items the recomment strings. requestCaiyu starts
 * QueryCaiyuRequestTask on a new thread. It returns false every time, since the result arrives
 * later through onData or onError. After a successful parse, onData sends loadDataFinish whatever
 * the code is. Parse failures send error -1 with a fixed message instead.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.PagedResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * queryCaiyu 查询
 * 
 */
public class QueryCaiyuService implements HttpService.HttpCallback
{
    private final String action = "queryCaiyu";
    
    public Context context = null;
    
    private HttpService.DataListener listener = null;
    
    private final PagedResult response;
    
    /**
     * 
     * 创建一个新的实例 QueryCaiyuService.
     * 
     * @param context
     * @param listener
     */
    public QueryCaiyuService(Context context, PagedResult outCome, HttpService.DataListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.response = outCome;
    }
    
    private void startRequest(String url)
    {
        new Thread(new QueryCaiyuRequestTask(this, url)).start();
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
    
    /**
     * The response parameter is never read. parseJson writes to the field of the same name, which
     * is the object onData passes in.
     */
    public void parseResponse(PagedResult response, InputStream is)
            throws IOException, JSONException
    {
        String jsonStr = HttpService.readStream(is);
        
        FileLogger.info("queryCaiyu", "the content is : ");
        
        FileLogger.info("HttpService", "queryCaiyu---------" + jsonStr);
        
        JSONObject root = new JSONObject(jsonStr);
        
        parseJson(root);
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
                response.message = "服务器返回协议解析失败";
                listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        
        if (null != listener)
        {
            listener.loadDataFinish();
        }
        
    }
    
    public void parseJson(JSONObject root)
        throws JSONException
    {
        response.total = root.getInt("result");
        
        response.message = root.optString("errmsg");
        
        // On a nonzero code only total and message change; token and items keep their previous
        // values.
        if (response.total == 0)
        {
            // getString and getJSONArray throw when current or recomment is missing, so a code-0
            // response without them is reported as error -1.
            response.token = root.getString("current");
            
            response.items.clear();
            
            JSONArray data = root.getJSONArray("recomment");
            
            for (int i = 0; i < data.length(); i++)
            {
                String item = new String();
                
                // Elements that are not strings are converted to text rather than rejected.
                item = data.optString(i);
                
                response.items.add(item);
            }
        }
    }
    
    public boolean requestCaiyu()
    {
        boolean succeed = false;
        HashMap<String, String> params = new HashMap<String, String>();
        
        String url = HttpService.buildSignedUrl("/app/queryCaiyu", params);
        
        startRequest(url);
        
        return succeed;
    }
    
}
