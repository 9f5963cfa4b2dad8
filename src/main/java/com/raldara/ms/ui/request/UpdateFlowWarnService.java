/*
 * Sends the order and cancel values to /app/updateFlowWarn on a new thread and writes the outcome
 * into the application-wide BjApplication.actionStatus. update signs the two parameters and starts
 * UpdateFlowWarnTask. The reply returns through onData, which resets and fills that shared status
 * before telling the listener. A non-zero result code carries a remark, with the default error
 * message as fallback.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ActionStatus;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFlowWarnService implements HttpService.ResponseListener {
    private final String name = "updateFlowWarn";
    private String cacheKey = getClass().getSimpleName();
    public Context context = null;
    private HttpService.DataListener listener = null;
    private ActionStatus result = null;
    int count = 0;
    private String url = null;
    private String order = null;
    private String cancel = null;
    HttpService httpRequest = null;

    public UpdateFlowWarnService(Context ctx, HttpService.DataListener listen, String order, String cancel) {
        super();
        context = ctx;
        listener = listen;
        // Shared app-wide; each parsed reply resets it, so readers see only the latest update's
        // outcome.
        result = BjApplication.actionStatus;
        // Holds the path, not a full URL; update signs it into a local url on each call.
        this.url = "/app/updateFlowWarn";
        this.cacheKey = BjApplication.appConfig.cachePrefix + name;
        this.order = order;
        this.cancel = cancel;
    }

    private void parseStream(ActionStatus result, InputStream ins) throws IOException,
            JSONException {
        String xml = HttpService.readStream(ins);
        FileLogger.info("updateFlowWarn", "the content is : ");
        FileLogger.info("HttpService", "updateFlowWarn---------" + xml);
        JSONObject json = new JSONObject(xml);
        // reset runs only after the body parsed as JSON, so a malformed body leaves the previous
        // status, while a missing result field leaves it reset.
        result.reset();
        result.code = json.getInt("result");
        // On failure, errmsg is copied when present and an empty remark is replaced by
        // defaultErrorMsg; success keeps whatever remark reset left.
        if (result.code != 0) {
            if (json.has("errmsg")) {
                result.remark = json.optString("errmsg");
            }
            if (result.remark.equals("")) {
                result.remark = BjApplication.defaultErrorMsg;
            }
        }
    }

    private void startRequest(String url) {
        (new Thread(new UpdateFlowWarnTask(this, url))).start();
    }

    public void update() {
        Map params = new HashMap();
        // order and cancel come from the constructor, so one instance sends the same pair on every
        // update.
        params.put("order", order);
        params.put("cancel", cancel);
        String url = HttpService.buildSignedUrl(this.url, params);
        startRequest(url);
    }

    @Override
    public void onError(int statusCode, String msg) {
        // Network errors leave the status object untouched; only the listener hears of them.
        if (listener != null) {
            listener.loadDataError(statusCode, msg);
        }
    }

    @Override
    public void onData(InputStream ins) {
        try {
            // Parse failures and exceptions thrown by loadDataFinish both end in error -1.
            parseStream(result, ins);
            ins.close();
            if (listener != null) {
                listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loadDataError(-1, "data paraser xml error!");
            }
        }

    }
}
