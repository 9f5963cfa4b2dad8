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

/**
 * Queries broadband pre-accept status and writes into the shared AppState.broadBandInfo, not into
 * an object the caller passes in.
 */
public class PreAcceptStatusService
    implements ResponseListener
{

    public PreAcceptStatusService(Context context, DataListener datalistener)
    {
        serviceName = "queryWBPreAcceptStatus";
        simpleName = getClass().getSimpleName();
        url = null;
        state = 0;
        request = null;
        this.context = context;
        listener = datalistener;
        // Every instance fills the same global object, so concurrent requests overwrite each
        // other's results.
        resultHolder = AppState.broadBandInfo;
        // This replaces the null set above; it equals "/app/" plus serviceName.
        url = "/app/queryWBPreAcceptStatus";
    }

    private void parseResponse(BroadBandInfo broadbandinfo, InputStream inputstream)
        throws IOException, JSONException
    {
        String s = HttpService.readStream(inputstream);
        JSONObject jsonobject = new JSONObject(s);
        FileLogger.info(serviceName, "the content is : ");
        FileLogger.info("HttpService", serviceName + "---------" + s);
        // Clearing first means a failed parse leaves the shared info empty instead of showing
        // stale data.
        broadbandinfo.clear();
        int i = broadbandinfo.result = jsonobject.getInt("result");
        if(i == 0)
        {
            JSONArray jsonarray = jsonobject.getJSONArray("preacceptinfo");
            int j = 0;
            while(j < jsonarray.length()) 
            {
                JSONObject jsonobject1 = (JSONObject)jsonarray.opt(j);
                // Entries whose preorderid is missing or 0 are skipped, so items can be shorter
                // than the array.
                if(jsonobject1.optInt("preorderid") != 0)
                {
                    BroadBandInfo.BroadBandItem broadbanditem = new BroadBandInfo.BroadBandItem();
                    broadbanditem.preOrderId = jsonobject1.optInt("preorderid");
                    broadbanditem.userName = jsonobject1.optString("username");
                    broadbanditem.contactPhone = jsonobject1.optString("contactphone");
                    broadbanditem.contactMail = jsonobject1.optString("contactmail");
                    broadbanditem.otherContact = jsonobject1.optString("othercontact");
                    broadbanditem.custAddress = jsonobject1.optString("custaddress");
                    broadbanditem.busiType = jsonobject1.optInt("busitype");
                    broadbanditem.chargeType = jsonobject1.optInt("chargetype");
                    broadbanditem.rateType = jsonobject1.optInt("ratetype");
                    broadbanditem.preDate = jsonobject1.optString("predate");
                    broadbanditem.createDate = jsonobject1.optString("createdate");
                    broadbanditem.doneDate = jsonobject1.optString("donedate");
                    broadbanditem.opId = jsonobject1.optInt("opid");
                    broadbanditem.dealState = jsonobject1.optInt("dealstate");
                    broadbandinfo.items.add(broadbanditem);
                }
                j++;
            }
        } else
        {
            // When the server gives no usable errmsg, remark falls back to
            // BjApplication.defaultMsg.
            if(jsonobject.has("errmsg"))
                broadbandinfo.remark = jsonobject.getString("errmsg");
            if(broadbandinfo.remark.equals(""))
                broadbandinfo.remark = BjApplication.defaultMsg;
        }
    }

    private void sendRequest(final String url)
    {
        Runnable ir = new PreAcceptRequestTask(this, url);
        new Thread(ir).start();
    }

    public void cancel()
    {
        // abort has an effect only if request was assigned; nothing in this class assigns it.
        if(request != null)
            request.abort();
    }

    public void onError(int returnCode, String message)
    {
        if(listener != null)
            listener.loadDataError(returnCode, message);
    }

    public void onData(InputStream inputstream)
    {
        // On success the method returns right after loadDataFinish. The error path is reached only
        // on an exception or when there is no listener.
        try
        {
            parseResponse(resultHolder, inputstream);
            inputstream.close();
            if(listener != null)
            {
                listener.loadDataFinish();
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // With a listener, this reports an error only after an exception, because the success path
        // has already returned.
        if(listener != null)
            listener.loadDataError(-1, "data paraser xml error!");
    }

    public void requestPreAccept(String s, String s1)
    {
        // The name is sent as "username" and the phone as "contactphone".
        HashMap hashmap = new HashMap();
        hashmap.put("username", s);
        hashmap.put("contactphone", s1);
        sendRequest(HttpService.buildSignedUrl(url, hashmap));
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
