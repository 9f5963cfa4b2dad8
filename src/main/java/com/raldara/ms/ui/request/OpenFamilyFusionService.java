/*
 * Asks the server to open family fusion and records the outcome in the application-wide
 * BjApplication.actionResult. load signs the bare /app/openFamilyFusion path with no parameters
 * and starts the request on a new thread. The reply arrives through onData or onError. On result
 * 0, BjApplication.stopAllServices runs before the listener hears loadDataFinish. Any other code
 * sends error 10001 with errmsg or a fixed fallback text.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFamilyFusionService implements HttpService.ResponseListener {
    private Context context = null;
    private final HttpService.DataListener listener;
    /**
     * Points at BjApplication.actionResult, so what is written here is visible app-wide and is
     * overwritten by the next user of that object.
     */
    private ActionResult familyResult = null;

    public OpenFamilyFusionService(Context context, HttpService.DataListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        familyResult = BjApplication.actionResult;
    }

    private void startRequest(String url) {
        (new Thread(new OpenFamilyFusionTask(OpenFamilyFusionService.this, url))).start();
    }

    private void parseStream(InputStream ins) throws IOException, JSONException {
        String xml = HttpService.readStream(ins);
        JSONObject json = new JSONObject(xml);
        FileLogger.info("openFamilyFusion", "the content is : ");
        FileLogger.info("HttpService", "openFamilyFusion---------" + xml);
        // reset runs only after the body parsed as JSON, so a malformed body leaves the previous
        // result untouched, while a missing result field leaves it reset.
        familyResult.reset();
        familyResult.code = json.getInt("result");
        if (familyResult.code == 0) {
            BjApplication.stopAllServices(context);
        }else {
            if (listener != null) {
                // getString throws when errmsg is absent, so a failure reply without errmsg
                // reaches the listener as the -1 error from onData instead of 10001.
                familyResult.remark = BjApplication.firstNonEmpty(json.getString("errmsg"), "订购失败！");
                listener.loadDataError(10001, familyResult.remark);
            }
        }
       // The timestamp is stored for success and failure alike; optString yields an empty string
       // when it is absent.
       familyResult.dateTime = json.optString("timestamp");
    }

    public void load() {
        Map params = new HashMap();
        String url = HttpService.buildSignedUrl("/app/openFamilyFusion", params);
        FileLogger.info("openFamilyFusion", url + "");
        FileLogger.info("openFamilyFusion", "the Url is:" + url);
        startRequest(url);
    }

    @Override
    public void onError(int statusCode, String msg) {
        if (listener != null) {
            String noNetworkMsg = context.getResources().getString(R.string.client_msg_nonet);
            String commonMsg = context.getResources().getString(R.string.client_msg_common);
            familyResult.reset();
            // Only a message containing the host-resolution failure text maps to the no-network
            // string, and every other failure maps to the common string; the mapped text goes into
            // message, while the listener receives the raw msg.
            if (msg.indexOf("Unable to resolve host") != -1) {
                familyResult.message = noNetworkMsg;
            } else {
                familyResult.message = commonMsg;
            }
            listener.loadDataError(statusCode, msg);
        }
      
    }

    @Override
    public void onData(InputStream ins) {
        try {
            parseStream(ins);
            if(listener != null){
                // A non-zero code has already produced loadDataError inside parseStream, so only
                // code 0 reports finish here.
                if(familyResult.code == 0){
                    listener.loadDataFinish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1, "AndFamilyFusionService error!");
            }
        }

        // The stream is closed after both the success and the error path; a failure to close is
        // ignored.
        try {
            ins.close();
        } catch (IOException e) {
        }
    }
}
