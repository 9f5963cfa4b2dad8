/*
 * Sends a signed request that takes the given main number out of a family fusion and reports the
 * outcome through a DataListener. requestExitFamilyFusion builds the URL and starts a new thread
 * running a RequestTask made from this callback and that URL. The outcome then reaches onData or
 * onError. Both callbacks write into the application-wide ActionResult taken in the constructor.
 * On result code 0, parseResponse calls BjApplication.stopAllServices before onData sends
 * loadDataFinish.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ActionResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出专属家庭
 */
public class ExitFamilyFusionService implements HttpService.HttpCallback
{
    private final HttpService.DataListener listener;
    
    private Context context = null;
    
    private ActionResult response = null;
    
    public ExitFamilyFusionService(Context context, HttpService.DataListener listener)
    {
        this.context = context;
        this.listener = listener;
        
        // response refers to the shared BjApplication.actionResult object and not a private copy,
        // so each reset and field write below is visible to any other code that reads it.
        response = BjApplication.actionResult;
    }
    
    private void parseResponse(InputStream is)
            throws IOException, JSONException
    {
        String jsonStr = HttpService.readStream(is);
        
        JSONObject root = new JSONObject(jsonStr);
        
        FileLogger.info("exitFamilyFusion", "the content is : " + jsonStr);
        FileLogger.info("HttpService", "exitFamilyFusion---------" + jsonStr);
        
        response.reset();
        
        // 解析JSON
        response.code = root.getInt("result");
        
        // Code 0 means success: services are stopped here, and onData sends loadDataFinish
        // afterwards.
        if (response.code == 0)
        {
            BjApplication.stopAllServices(context);
        }
        else
        {
            // The remark is filled in and the error reported only when a listener exists. The
            // error goes out here as 10001, and onData then skips loadDataFinish because the code
            // is nonzero.
            if (null != listener)
            {
                if (root.has("errmsg"))
                {
                    response.remark = root.getString("errmsg");
                }
                else
                {
                    response.remark = BjApplication.orDefaultMsg(response.remark);
                }
                listener.loadDataError(10001, response.remark);
            }
        }
        
        // optString does not throw when timestamp is absent, unlike getInt for result. This line
        // runs for success and error codes alike.
        response.dateTime = root.optString("timestamp");
    }
    
    private void startRequest(final String url)
    {
        new Thread(new RequestTask(this, url)).start();
    }
    
    /**
     * 请求出错回调
     */
    @Override
    public void onError(int errCode, String msg)
    {
        if (null != listener)
        {
            String noNetMsg = context.getResources().getString(R.string.client_msg_nonet);
            
            String commonMsg = context.getResources().getString(R.string.client_msg_common);
            
            response.reset();
            
            // A host-resolution failure gets the no-network text and anything else gets the common
            // text. Only response.message differs, because the listener still receives the raw
            // msg.
            if (msg.indexOf("Unable to resolve host") == -1)
            {
                response.message = commonMsg;
            }
            else
            {
                response.message = noNetMsg;
            }
            
            listener.loadDataError(errCode, msg);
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
            parseResponse(is);
            
            // Finish is sent only for code 0; nonzero codes were already reported as 10001 inside
            // parseResponse.
            if (null != listener && 0 == response.code)
            {
                listener.loadDataFinish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if (null != listener)
            {
                // Any read or JSON failure, such as a missing result field, is reported as -1.
                listener.loadDataError(-1, "AndFamilySubService error!");
            }
        }

        try
        {
            // The stream is closed whether or not parsing succeeded, and a failure to close is
            // ignored.
            is.close();
        }
        catch (IOException e)
        {
        }
    }
    
    public void requestExitFamilyFusion(String mainPhoneNo)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        
        // The main number is the only parameter passed for signing.
        params.put("main", mainPhoneNo);
        
        String serviceId = HttpService.buildSignedUrl("/app/exitFamilyFusion", params);
        
        FileLogger.info("exitFamilyFusion", "" + serviceId);
        FileLogger.info("exitFamilyFusion", "the Url is:" + serviceId);
        startRequest(serviceId);
    }
    
}
