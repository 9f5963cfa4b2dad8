/*
 * Fetches notices newer than a given time, rebuilds a caller-supplied ItemList from them and
 * reports through a DataListener. requestPushMsg puts lasttime into the parameters, builds the URL
 * with buildUrlWithAuth and starts PushMsgRequestStarter on a new thread. onData always stores the
 * result code and errmsg and always empties items. Only code 0 with an info array refills items,
 * with one Notice per element. Any read or JSON failure becomes error -1 with a fixed message.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ItemList;
import com.raldara.ms.ui.entity.Notice;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 通知提醒
 * 
 */
public class PushMsgService implements HttpService.HttpCallback
{
    /**
     * Used as the log tag and prefix in parseResponse.
     */
    private final String serviceName = "getAndroidPushMsg";
    
    private Context context = null;
    
    private HttpService.DataListener listener = null;
    
    private ItemList response = null;
    
    /**
     * 
     * 创建一个新的实例 PushMsgService.
     * 
     * @param context
     * @param outCome
     * @param listener
     */
    public PushMsgService(Context context, ItemList outCome, HttpService.DataListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.response = outCome;
    }
    
    private void startRequest(final String url)
    {
        new Thread(new PushMsgRequestStarter(this, url)).start();
    }
    
    /**
     * 请求出错回调
     */
    @Override
    public void onError(int errCode, String msg)
    {
        if (null != listener)
        {
            // message gets the checked text, while the listener receives the raw msg.
            response.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(errCode, msg);
        }
    }
    
    public void parseResponse(ItemList response, InputStream is)
            throws IOException, JSONException
    {
        String jsonStr = HttpService.readStream(is);
        
        FileLogger.info(serviceName, "the content is : ");
        
        FileLogger.info("HttpService", serviceName + "---------" + jsonStr);
        
        JSONObject root = new JSONObject(jsonStr);
        
        // 解析JSON
        response.resultCode = root.getInt("result");
        
        response.message = root.optString("errmsg");
        
        // The list is cleared before the code check, so a nonzero result leaves it empty instead
        // of holding the previous notices.
        response.items.clear();
        
        // optJSONArray returns null when info is missing or not an array; that case leaves the
        // list empty instead of throwing from getJSONArray.
        if ((response.resultCode == 0) && (root.optJSONArray("info") != null))
        {
            final JSONArray data = root.getJSONArray("info");
            
            for (int i = 0; i < data.length(); i++)
            {
                Notice item = new Notice();
                
                // An element that is not an object gives null here and the next optInt throws. One
                // bad element therefore fails the whole response, after the earlier items have
                // already been added.
                final JSONObject itemJson = data.optJSONObject(i);
                
                // The id is tried under three spellings, and a 0 from one key falls through to the
                // next. For example, {"Id":7} gives 7. A real id of 0 cannot be told apart from a
                // missing one.
                item.id = itemJson.optInt("id");
                
                if (item.id == 0)
                {
                    item.id = itemJson.optInt("Id");
                    
                    if (item.id == 0)
                    {
                        item.id = itemJson.optInt("ID");
                    }
                }
                
                item.type = itemJson.optInt("type");
                
                item.title = itemJson.optString("title");
                
                item.content = itemJson.optString("content");
                
                item.timestamp = itemJson.optString("timestamp");
                
                item.url = itemJson.optString("url");
                
                item.href = itemJson.optString("href");
                
                item.picUrl = itemJson.optString("picurl");
                
                response.items.add(item);
            }
        }
    }
    
    /**
     * parse JSON stream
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
                return;
            }
        }
        
        if (null != listener)
        {
            // This is also reached with a nonzero result code, so callers must check
            // response.resultCode.
            listener.loadDataFinish();
        }
    }
    
    /**
     * 通知请求
     * 
     * @param lastTime
     */
    public void requestPushMsg(String lastTime)
    {
        FileLogger.info("NotifyService", "NotifyService  commit");
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("lasttime", lastTime);
        
        String serviceId = HttpService.buildUrlWithAuth("/app/getAndroidPushMsg", params, false);
        
        startRequest(serviceId);
    }
    
}
