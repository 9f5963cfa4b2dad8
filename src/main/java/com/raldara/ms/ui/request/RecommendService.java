package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ItemList;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.local.cache.Cleaner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads recommended services, serving a cached copy for up to 1800 before it goes to the network.
 */
public class RecommendService
    implements ResponseListener
{

    public RecommendService(Context context, ItemList itemlist, DataListener datalistener)
    {
        serviceKey = "recommentService";
        listener = null;
        resultHolder = null;
        cacheMode = 0;
        listener = datalistener;
        resultHolder = itemlist;
        this.context = context;
        // The cache key is the app prefix plus "recommentService"; for example, prefix "bj_" gives
        // "bj_recommentService".
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(BjApplication.appInfo.prefix));
        String s = serviceKey;
        serviceKey = stringbuilder.append(s).toString();
    }

    private void sendRequest(final String url)
    {
        Runnable ir = new RecommendRequestRunnable(this, url);
        new Thread(ir).start();
    }

    private void parseJson(JSONObject jsonobject)
        throws JSONException
    {
        // With a null holder nothing is parsed or cached, yet the callers still report success.
        if(resultHolder != null)
        {
            resultHolder.items.clear();
            resultHolder.resultCode = jsonobject.getInt("result");
            resultHolder.remark = jsonobject.optString("errmsg");
            if(resultHolder.resultCode == 0)
            {
                resultHolder.checked = true;
                // A success response without "info" yields an empty list that is still cached.
                if(jsonobject.optJSONArray("info") != null)
                {
                    JSONArray jsonarray = jsonobject.getJSONArray("info");
                    for(int i = 0; i < jsonarray.length(); i++)
                    {
                        ServiceItem serviceitem = new ServiceItem();
                        JSONObject jsonobject1 = jsonarray.optJSONObject(i);
                        serviceitem.isTy = jsonobject1.optInt("isty");
                        serviceitem.isOrder = jsonobject1.optInt("isorder");
                        serviceitem.isSmsOrder = jsonobject1.optInt("issmsorder");
                        serviceitem.name = jsonobject1.optString("name");
                        serviceitem.bizCode = jsonobject1.optString("bizcode");
                        serviceitem.detailUrl = jsonobject1.optString("detailurl");
                        serviceitem.smsOrderCode = jsonobject1.optString("smsordercode");
                        serviceitem.smsAddress = jsonobject1.optString("smsaddress");
                        resultHolder.items.add(serviceitem);
                    }

                }
                // only responses fresh from the server are written to the cache
                if(cacheMode == 0)
                {
                    Cleaner cleaner = Cleaner.from(context);
                    String s = serviceKey;
                    cleaner.put(s, jsonobject, 1800);
                }
            }
        }
    }

    public void onError(int returnCode, String message)
    {
        if(listener != null)
        {
            // There is no null check on resultHolder here.
            resultHolder.message = BjApplication.checkErrorMsg(message);
            listener.loadDataError(returnCode, message);
        }
    }

    public void parseResponse(ItemList itemlist, InputStream inputstream)
        throws IOException, JSONException
    {
        String s = HttpService.readStream(inputstream);
        JSONObject jsonobject = new JSONObject(s);
        FileLogger.info("BizRecommendService", "the content is : ");
        FileLogger.info("HttpService", (new StringBuilder("BizRecommendService")).append("---------").append(s).toString());
        parseJson(jsonobject);
    }

    public void onData(InputStream inputstream)
    {
        try
        {
            parseResponse(resultHolder, inputstream);
            inputstream.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            if(listener != null)
            {
                resultHolder.message = "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25";
                listener.loadDataError(-1, "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25");
                // After a parse failure, loadDataFinish is skipped when there is a listener.
                return;
            }
        }
        if(listener != null)
            listener.loadDataFinish();
    }

    /**
     * Returns true when served from cache, with loadDataFinish already called synchronously;
     * returns false when a network request was started.
     */
    public boolean loadRecommend()
    {
        boolean loaded = true;
        JSONObject jsonobject = Cleaner.from(context).get(serviceKey);
        if(jsonobject != null)
        {
            try
            {
                cacheMode = 1;
                parseJson(jsonobject);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // A corrupt cache entry returns false without telling the listener and without
                // falling back to the network.
                if(listener != null)
                    return false;
            }
            if(listener != null)
                listener.loadDataFinish();
        } else
        {
            cacheMode = 0;
            // The path is literal, not serviceKey, which also carries the prefix.
            sendRequest(HttpService.buildSignedUrl("/app/recommentService", null));
            loaded = false;
        }
        return loaded;
    }

    private DataListener listener;
    private final Context context;
    private int cacheMode;
    private ItemList resultHolder;
    public String serviceKey;
}
