/*
 * Deletes a family member number through "/app/delmemberFamilyFusion" and records the outcome in
 * the shared BjApplication.familyDelResult. requestDelete builds the signed URL and starts it on a
 * new thread. onData parses the JSON reply, and onError turns network failures into a user-facing
 * message in the entity. onData calls loadDataFinish only when entity.code is 0. Failures reach
 * the listener through loadDataError: 10001 for a failure the server reported, -1 for a reply that
 * could not be parsed, or the HTTP layer's own code.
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

public class DelFamilyRequest implements HttpService.ResponseListener {
    private Context context;
    private ActionResult entity;
    private final HttpService.DataListener listener;

    public DelFamilyRequest(Context ctx, HttpService.DataListener listener) {
        this.context = null;
        this.entity = null;
        this.context = ctx;
        this.listener = listener;
        // A shared application-wide result object, so each call to this request overwrites what
        // the last one stored.
        this.entity = BjApplication.familyDelResult;
    }

    private void parseResponse(InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        JSONObject json = new JSONObject(content);
        FileLogger.info("delmemberFamilyFusion", "the content is : ");
        FileLogger.info("HttpService", "delmemberFamilyFusion---------" + content);
        this.entity.reset();
        this.entity.code = json.getInt("result");
        // A non-zero result calls loadDataError right here, and onData then skips loadDataFinish
        // because the code is non-zero. Without a listener, remark is not set.
        if (this.entity.code != 0 && this.listener != null) {
            // getString throws when errmsg is absent. A failure reply without errmsg therefore
            // reaches the listener as the -1 parse error, not as 10001.
            this.entity.remark = BjApplication.firstNonEmpty(json.getString("errmsg"), "删除副卡失败！");
            this.listener.loadDataError(10001, this.entity.remark);
        }
        // The timestamp is recorded for both success and failure replies.
        this.entity.dateTime = json.optString("timestamp");
    }

    private void startRequest(String url) {
        new Thread(new DelFamilyRequestRunnable(this, url)).start();
    }

    @Override
    public void onError(int code, String message) {
        // entity.message is only updated when a listener exists; the listener still gets the raw
        // message, not common or nonet.
        if (this.listener != null) {
            String nonet = this.context.getResources().getString(R.string.client_msg_nonet);
            String common = this.context.getResources().getString(R.string.client_msg_common);
            this.entity.reset();
            // A host-resolution failure gets the no-network text; every other error gets the
            // common text.
            if (message.indexOf("Unable to resolve host") != -1) {
                this.entity.message = nonet;
            } else {
                this.entity.message = common;
            }
            this.listener.loadDataError(code, message);
        }
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(in);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.loadDataError(-1, "AndFamilyDelVService error!");
            }
        }
        // The stream is closed whether or not parsing succeeded, and an error while closing is
        // ignored.
        try {
            in.close();
        } catch (IOException e) {
        }
        // Success is judged from entity.code, which parseResponse copies from the reply's result.
        if (this.listener != null && this.entity.code == 0) {
            this.listener.loadDataFinish();
        }
    }

    /**
     * The phone number is sent as the "sub" parameter.
     */
    public void requestDelete(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sub", phone);
        String url = HttpService.buildSignedUrl("/app/delmemberFamilyFusion", params);
        FileLogger.info("delmemberFamilyFusion", url + "");
        FileLogger.info("delmemberFamilyFusion", "the Url is:" + url);
        startRequest(url);
    }
}
