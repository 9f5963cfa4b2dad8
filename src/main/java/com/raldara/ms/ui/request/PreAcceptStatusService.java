/*
 * Queries pre-accept order records for a user name and contact phone and writes them into the
 * shared AppState.broadBandInfo object. requestPreAccept signs the fixed
 * /app/queryWBPreAcceptStatus path with both values and runs PreAcceptRequestTask on a new thread.
 * onData clears the BroadBandInfo and fills its items from the preacceptinfo array, or fills its
 * remark when the result is nonzero. It then notifies the DataListener with loadDataFinish or
 * loadDataError.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.BroadBandInfo;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreAcceptStatusService
    implements ResponseListener
{

    public PreAcceptStatusService(Context context, DataListener dataListener)
    {
        serviceName = "queryWBPreAcceptStatus";
        simpleName = getClass().getSimpleName();
        url = null;
        state = 0;
        request = null;
        this.context = context;
        listener = dataListener;
        // The holder is the application-wide AppState.broadBandInfo captured at construction, so
        // results are written to that shared object rather than to one passed in.
        resultHolder = AppState.broadBandInfo;
        url = "/app/queryWBPreAcceptStatus";
    }

    private void parseResponse(BroadBandInfo info, InputStream in)
        throws IOException, JSONException
    {
        String body = HttpService.readStream(in);
        JSONObject json = new JSONObject(body);
        FileLogger.info(serviceName, "the content is : ");
        FileLogger.info("HttpService", serviceName + "---------" + body);
        info.clear();
        // getInt throws JSONException when result is absent, and onData reports that as an error.
        int resultCode = info.result = json.getInt("result");
        if(resultCode == 0)
        {
            JSONArray infoArray = json.getJSONArray("preacceptinfo");
            int j = 0;
            while(j < infoArray.length()) 
            {
                // A non-object element makes this cast or the following optInt throw, and onData
                // catches that as a parse error.
                JSONObject itemJson = (JSONObject)infoArray.opt(j);
                // Entries whose preorderid is missing or 0 are skipped, because optInt returns 0
                // in both cases; for example, three objects with ids 12, 0 and 7 yield two items.
                if(itemJson.optInt("preorderid") != 0)
                {
                    BroadBandInfo.BroadBandItem item = new BroadBandInfo.BroadBandItem();
                    item.preOrderId = itemJson.optInt("preorderid");
                    item.userName = itemJson.optString("username");
                    item.contactPhone = itemJson.optString("contactphone");
                    item.contactMail = itemJson.optString("contactmail");
                    item.otherContact = itemJson.optString("othercontact");
                    item.custAddress = itemJson.optString("custaddress");
                    item.busiType = itemJson.optInt("busitype");
                    item.chargeType = itemJson.optInt("chargetype");
                    item.rateType = itemJson.optInt("ratetype");
                    item.preDate = itemJson.optString("predate");
                    item.createDate = itemJson.optString("createdate");
                    item.doneDate = itemJson.optString("donedate");
                    item.opId = itemJson.optInt("opid");
                    item.dealState = itemJson.optInt("dealstate");
                    info.items.add(item);
                }
                j++;
            }
        } else
        {
            if(json.has("errmsg"))
                info.remark = json.getString("errmsg");
            // remark is compared with equals, so it must be non-null at this point; an empty
            // remark falls back to BjApplication.defaultMsg.
            if(info.remark.equals(""))
                info.remark = BjApplication.defaultMsg;
        }
    }

    private void sendRequest(final String url)
    {
        new Thread(new PreAcceptRequestTask(this, url)).start();
    }

    public void cancel()
    {
        if(request != null)
            request.abort();
    }

    public void onError(int returnCode, String message)
    {
        if(listener != null)
            listener.loadDataError(returnCode, message);
    }

    public void onData(InputStream in)
    {
        try
        {
            parseResponse(resultHolder, in);
            in.close();
            // On success with a listener, the return skips the error call below. Without a
            // listener, control falls through to a null-checked error call that then does nothing.
            if(listener != null)
            {
                listener.loadDataFinish();
                return;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(listener != null)
            listener.loadDataError(-1, "data paraser xml error!");
    }

    public void requestPreAccept(String userName, String contactPhone)
    {
        HashMap params = new HashMap();
        params.put("username", userName);
        params.put("contactphone", contactPhone);
        sendRequest(HttpService.buildSignedUrl(url, params));
    }

    public Context context;
    private DataListener listener;
    private BroadBandInfo resultHolder;
    private final String serviceName;
    private String simpleName;
    private int state;
    private String url;
    HttpService request;
}
