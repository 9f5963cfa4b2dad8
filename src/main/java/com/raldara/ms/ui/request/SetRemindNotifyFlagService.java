/*
 * Holds no URL and starts no request; some other code must run the request with this object as its
 * ResponseListener. The reply's result code is written into Range.start and its message into
 * Range.remark, and the listener hears of success or failure afterwards.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.Range;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answer to setting the remind notify flag into the Range it was given and tells the
 * listener.
 */
public class SetRemindNotifyFlagService implements HttpService.ResponseListener {
    private HttpService.DataListener listener = null;
    private Range result = null;

    public SetRemindNotifyFlagService(Range result, HttpService.DataListener listener) {
        this.result = result;
        this.listener = listener;
    }
    
    @Override
    public void onError(int statusCode, String msg) {
        if (listener != null) {
            // The listener gets the default error message instead of msg, and the Range is left
            // unchanged.
            listener.loadDataError(statusCode, BjApplication.defaultErrorMsg);
        }
        
    }
    
    public void parseStream(Range result, InputStream ins) throws IOException, JSONException {
        String xml = HttpService.readStream(ins);
        FileLogger.info("SetRemindNotifyFlagService", "the content is : " + xml);
        FileLogger.info("HttpService", "SetRemindNotifyFlagService---------" + xml);
        JSONObject json = new JSONObject(xml);
        // start carries the numeric result code, e.g. 0; orDefaultMsg receives errmsg, or an empty
        // string when it is absent.
        result.start = json.getInt("result");
        result.remark = BjApplication.orDefaultMsg(json.optString("errmsg"));
    }
    
    @Override
    public void onData(InputStream ins) {
        try {
            // loadDataFinish runs inside the try, so an exception thrown by the listener is caught
            // and reported back to it as error -1.
            parseStream(result, ins);
            ins.close();
            if (listener != null) {
                listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                result.remark = BjApplication.defaultErrorMsg;
                listener.loadDataError(-1, result.remark);
            }
        }
    }
    
}
