/*
 * Loads recommended service items into the ItemList the caller passed in, reading the Cleaner
 * cache first and going to the server on a miss. loadRecommend looks up a key built from the
 * application prefix plus recommentService. On a hit it parses the cached JSON synchronously. On a
 * miss it fires a GET to /app/recommentService on a new thread, and onData later handles the
 * reply. Both paths share parseJson, and the cacheMode field tells it which source the JSON came
 * from.
 */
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

public class RecommendService
    implements ResponseListener
{

    public RecommendService(Context context, ItemList itemList, DataListener dataListener)
    {
        serviceKey = "recommentService";
        listener = null;
        resultHolder = null;
        cacheMode = 0;
        listener = dataListener;
        resultHolder = itemList;
        this.context = context;
        StringBuilder keyBuilder = new StringBuilder(String.valueOf(BjApplication.appInfo.prefix));
        // For example, a prefix "x" gives the key "xrecommentService", so the key depends on
        // BjApplication.appInfo.prefix at construction time.
        serviceKey = keyBuilder.append(serviceKey).toString();
    }

    private void sendRequest(final String url)
    {
        new Thread(new RecommendRequestRunnable(this, url)).start();
    }

    private void parseJson(JSONObject json)
        throws JSONException
    {
        // With a null holder nothing is parsed or cached, yet callers still receive
        // loadDataFinish.
        if(resultHolder != null)
        {
            // Items are cleared before result is read, so even an error response or a missing
            // result key empties the previous list.
            resultHolder.items.clear();
            resultHolder.resultCode = json.getInt("result");
            resultHolder.remark = json.optString("errmsg");
            if(resultHolder.resultCode == 0)
            {
                resultHolder.checked = true;
                // optJSONArray returns null for a missing or non-array info, so a success reply
                // without it gives an empty list that is still cached.
                if(json.optJSONArray("info") != null)
                {
                    JSONArray infoArray = json.getJSONArray("info");
                    for(int i = 0; i < infoArray.length(); i++)
                    {
                        ServiceItem item = new ServiceItem();
                        JSONObject itemJson = infoArray.optJSONObject(i);
                        item.isTy = itemJson.optInt("isty");
                        item.isOrder = itemJson.optInt("isorder");
                        item.isSmsOrder = itemJson.optInt("issmsorder");
                        item.name = itemJson.optString("name");
                        item.bizCode = itemJson.optString("bizcode");
                        item.detailUrl = itemJson.optString("detailurl");
                        item.smsOrderCode = itemJson.optString("smsordercode");
                        item.smsAddress = itemJson.optString("smsaddress");
                        resultHolder.items.add(item);
                    }

                }
                // only responses fresh from the server are written to the cache
                if(cacheMode == 0)
                {
                    Cleaner cleaner = Cleaner.from(context);
                    // The whole response is stored, with the value 1800, in the same shape that
                    // parseJson reads back in loadRecommend.
                    cleaner.put(serviceKey, json, 1800);
                }
            }
        }
    }

    public void onError(int returnCode, String message)
    {
        if(listener != null)
        {
            resultHolder.message = BjApplication.checkErrorMsg(message);
            listener.loadDataError(returnCode, message);
        }
    }

    public void parseResponse(ItemList itemList, InputStream in)
        throws IOException, JSONException
    {
        String body = HttpService.readStream(in);
        JSONObject json = new JSONObject(body);
        FileLogger.info("BizRecommendService", "the content is : ");
        FileLogger.info("HttpService", (new StringBuilder("BizRecommendService")).append("---------").append(body).toString());
        parseJson(json);
    }

    public void onData(InputStream in)
    {
        try
        {
            parseResponse(resultHolder, in);
            in.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(listener != null)
            {
                // Without a listener, a parse failure falls through to the null-checked
                // loadDataFinish below, which then does nothing.
                resultHolder.message = "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25";
                listener.loadDataError(-1, "\u670D\u52A1\u5668\u8FD4\u56DE\u534F\u8BAE\u89E3\u6790\u5931\u8D25");
                return;
            }
        }
        if(listener != null)
            listener.loadDataFinish();
    }

    public boolean loadRecommend()
    {
        boolean loaded = true;
        JSONObject json = Cleaner.from(context).get(serviceKey);
        if(json != null)
        {
            try
            {
                // cacheMode must be set before parseJson, so a response read from the cache is not
                // written back to it.
                cacheMode = 1;
                parseJson(json);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A bad cached entry returns false with no callback when a listener exists. With
                // no listener, it falls through and returns true.
                if(listener != null)
                    return false;
            }
            if(listener != null)
                listener.loadDataFinish();
        } else
        {
            // This reset lets the server reply, parsed later in onData, be cached again.
            cacheMode = 0;
            sendRequest(HttpService.buildSignedUrl("/app/recommentService", null));
            loaded = false;
        }
        // true means the cache entry was handled synchronously. false means a request is in flight
        // or a cached entry failed to parse.
        return loaded;
    }

    private DataListener listener;
    private final Context context;
    private int cacheMode;
    private ItemList resultHolder;
    public String serviceKey;
}
