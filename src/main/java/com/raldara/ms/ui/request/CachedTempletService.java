/*
 * Fetches a share template from the server and fills the ShareTemplet the caller passed in.
 * requestTemplet builds a signed URL for the getTemplet endpoint and runs it on a new thread
 * through TempletRequestRunnable, so it returns before any result arrives. onData parses the reply
 * into that same ShareTemplet and then notifies the DataListener with loadDataFinish. A successful
 * reply with a templet object is also stored as whole JSON in the Cleaner cache under the service
 * name. A server error or a parse failure sets the template's msg and reports loadDataError
 * instead.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.local.cache.Cleaner;
import org.json.JSONException;
import org.json.JSONObject;

public class CachedTempletService
    implements ResponseListener
{

    public CachedTempletService(Context callerContext, ShareTemplet templet, DataListener dataListener)
    {
        context = null;
        sharetemplet = new ShareTemplet();
        id = 0;
        listener = null;
        service_templet = "getTemplet";
        context = callerContext;
        listener = dataListener;
        sharetemplet = templet;
    }

    private void sendRequest(final String url)
    {
        (new Thread(new TempletRequestRunnable(this, url))).start();
    }

    public Context context;
    private DataListener listener;
    private ShareTemplet sharetemplet;
    private final String service_templet;
    private int id;

    public void requestTemplet(int templetId)
    {
        id = templetId;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ostype", "android");
        params.put("id", "1");
        // The path becomes /app/getTemplet and is passed with params to buildSignedUrl.
        String url = HttpService.buildSignedUrl((new StringBuilder("/app/")).append(service_templet).toString(), params);
        FileLogger.debug("share", (new StringBuilder()).append(url).toString());
        sendRequest(url);
    }

    public void onError(int errorCode, String message)
    {
        if(listener != null)
        {
            // msg is set before the listener call, so a listener that reads the template inside
            // loadDataError sees the checked message.
            sharetemplet.msg = BjApplication.checkErrorMsg(message);
            listener.loadDataError(errorCode, message);
        }
    }

    public void parseResponse(ShareTemplet templet, InputStream in)
        throws IOException, JSONException
    {
        String body = HttpService.readStream(in);
        FileLogger.info(service_templet, "the content is : ");
        FileLogger.info("HttpService", (new StringBuilder(String.valueOf(service_templet))).append("---------").append(body).toString());
        JSONObject json = new JSONObject(body);
        templet.result = json.optInt("result");
        if(json.has("errmsg"))
            templet.msg = json.optString("errmsg");
        // A nonzero result or a missing templet object leaves the template's detail fields as they
        // were. getString below throws JSONException if any of the four keys is missing, and
        // onData reports that as an error.
        if(templet.result == 0 && json.has("templet"))
        {
            JSONObject templetJson = json.getJSONObject("templet");
            templet.picUrl = templetJson.getString("picurl");
            templet.tile = templetJson.getString("title");
            templet.content = templetJson.getString("content");
            templet.targetUrl = templetJson.getString("url");
            FileLogger.info("temp", (new StringBuilder("url==")).append(templet.targetUrl).toString());
            // Caching comes after every getString, so only a fully parsed template response is
            // written to the cache, with the value 1800.
            Cleaner.from(context).put(service_templet, json, 1800);
        }
    }

    public void onData(InputStream in)
    {
        try
        {
            parseResponse(sharetemplet, in);
            in.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(listener != null)
            {
                sharetemplet.msg = "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25";
                listener.loadDataError(-1, "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25");
            }
            return;
        }
        if(listener != null)
            listener.loadDataFinish();
    }
}
