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

/**
 * Loads the share template and caches the full response for 1800 under the service name.
 */
public class TempletService2
    implements ResponseListener
{

    public TempletService2(Context context1, ShareTemplet sharetemplet1, DataListener datalistener)
    {
        context = null;
        sharetemplet = new ShareTemplet();
        id = 0;
        listener = null;
        service_templet = "getTemplet";
        context = context1;
        listener = datalistener;
        sharetemplet = sharetemplet1;
    }

    private void sendRequest(final String url)
    {
        Runnable ir = new TempletRequestRunnable(this, url);
        (new Thread(ir)).start();
    }

    public Context context;
    private DataListener listener;
    private ShareTemplet sharetemplet;
    private final String service_templet;
    private int id;

    /**
     * The argument is only stored in id; the request always sends id "1".
     */
    public void requestTemplet(int i)
    {
        id = i;
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("ostype", "android");
        hashmap.put("id", "1");
        String s = HttpService.buildSignedUrl((new StringBuilder("/app/")).append(service_templet).toString(), hashmap);
        FileLogger.debug("share", (new StringBuilder()).append(s).toString());
        sendRequest(s);
    }

    public void onError(int returncode, String returnval)
    {
        if(listener != null)
        {
            sharetemplet.msg = BjApplication.checkErrorMsg(returnval);
            listener.loadDataError(returncode, returnval);
        }
    }

    public void parseResponse(ShareTemplet sharetemplet1, InputStream inputstream)
        throws IOException, JSONException
    {
        String s = HttpService.readStream(inputstream);
        FileLogger.info(service_templet, "the content is : ");
        FileLogger.info("HttpService", (new StringBuilder(String.valueOf(service_templet))).append("---------").append(s).toString());
        JSONObject jsonobject = new JSONObject(s);
        // optInt gives 0 when "result" is missing, which counts as success here.
        sharetemplet1.result = jsonobject.optInt("result");
        if(jsonobject.has("errmsg"))
            sharetemplet1.msg = jsonobject.optString("errmsg");
        // Template fields are read only on success when "templet" is present; a missing inner
        // field throws and is reported as a parse failure.
        if(sharetemplet1.result == 0 && jsonobject.has("templet"))
        {
            JSONObject jsonobject1 = jsonobject.getJSONObject("templet");
            sharetemplet1.picUrl = jsonobject1.getString("picurl");
            sharetemplet1.tile = jsonobject1.getString("title");
            sharetemplet1.content = jsonobject1.getString("content");
            sharetemplet1.targetUrl = jsonobject1.getString("url");
            FileLogger.info("temp", (new StringBuilder("url==")).append(sharetemplet1.targetUrl).toString());
            // Only complete successful responses are cached, and they are keyed by "getTemplet"
            // alone.
            Cleaner.from(context).put(service_templet, jsonobject, 1800);
        }
    }

    public void onData(InputStream inputstream)
    {
        try
        {
            parseResponse(sharetemplet, inputstream);
            inputstream.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            if(listener != null)
            {
                // The holder gets the same fixed message that loadDataError receives.
                sharetemplet.msg = "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25";
                listener.loadDataError(-1, "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25");
            }
            return;
        }
        if(listener != null)
            listener.loadDataFinish();
    }
}
