/*
 * Sends a cancel-service request for a phone number, service code and service type, and reports
 * the outcome to a DataListener and to shared application state. startQuery builds a signed URL
 * and runs it in a CancelServiceQueryTask on a new thread, and the HTTP layer then calls onData or
 * onError. onData parses the JSON reply into the application-wide StatusMessage held in session.
 * On result 0 it stops all services and signals loadDataFinish, and failure text goes to both
 * session.message and BjApplication.unsubResult.errorMsg.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.StatusMessage;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消业务
 */
public class CancelServiceQuery implements HttpService.HttpCallback {
    /**
     * session is BjApplication.statusMessage, taken at construction; every reply resets and
     * overwrites it, so its values are shared with any other user of that object.
     */
    private Context context = null;
    private StatusMessage session = null;
    private final HttpService.DataListener listener;
    private final String phoneNo;
    private final String serviceCode;
    private final int serviceType;

    public CancelServiceQuery(Context context, HttpService.DataListener listen, String phoneNo, String serviceCode, int serviceType) {
        this.context = context;
        this.listener = listen;
        this.phoneNo = phoneNo;
        this.serviceCode = serviceCode;
        this.serviceType = serviceType;
        this.session = BjApplication.statusMessage;
    }

    /**
     * The task gets this instance, so the response callbacks land back here instead of on the
     * calling thread.
     */
    private void startThread(String Url) {
        CancelServiceQueryTask task = new CancelServiceQueryTask(this, Url);
        new Thread(task).start();
    }

    /**
     * Reads the whole body and sets session.status from "result"; getInt throws when that key is
     * missing, and onData turns the throw into an error callback.
     */
    private void parseStream(InputStream inStream) throws IOException, JSONException {
        String content = HttpService.readStream(inStream);
        FileLogger.info("cancelService", "the content is : ");

        FileLogger.info("HttpService", "cancelService---------" + content);

        JSONObject rootObj = new JSONObject(content);
        // reset clears earlier values before status, message and content are filled again.
        session.reset();
        session.status = rootObj.getInt("result");
        if (session.status == 0) {
            // A result of 0 means the cancellation succeeded, and then all services are stopped
            // with the held context.
            BjApplication.stopAllServices(context);
        } else if (listener != null) {
            // Error text is copied only when a listener exists; with a null listener a nonzero
            // result leaves session.message as reset left it.
            String errorMessage = rootObj.optString("errmsg");
            // The service screens' failure dialog reads the text from unsubResult.
            session.message = BjApplication.unsubResult.errorMsg = errorMessage;
            this.listener.loadDataError(10001, errorMessage);
        }
        // The timestamp is stored for both outcomes; optString gives an empty string when it is
        // absent.
        session.content = rootObj.optString("timestamp");
    }

    /**
     * servtype is sent as decimal text, so a serviceType of 3 becomes "3".
     */
    public void startQuery() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("no", phoneNo);
        params.put("servcode", serviceCode);
        params.put("servtype", serviceType + "");
        String url = HttpService.buildSignedUrl("/app/cancelService", params);
        FileLogger.info("cancelService", url + "");
        FileLogger.info("cancelService", "the Url is:" + url);
        startThread(url);
    }

    @Override
    public void onError(int errorCode, String desc) {
        if (this.listener != null) {
            // Both messages are loaded, but only one is kept: a desc containing "Unable to resolve
            // host" selects the no-network text, and any other desc selects the common text.
            String netErrorMessage = this.context.getResources().getString(
                    R.string.client_msg_nonet);
            String errorMessage = this.context.getResources().getString(
                    R.string.client_msg_common);
            session.reset();

            if (desc.indexOf("Unable to resolve host") != -1) {
                session.message = netErrorMessage;
            } else {
                session.message = errorMessage;
            }
            // The friendly text goes to session and unsubResult, while the listener still receives
            // the raw desc.
            BjApplication.unsubResult.errorMsg = session.message;
            this.listener.loadDataError(errorCode, desc);
        }

    }

    @Override
    public void onData(InputStream inStream) {
        try {
            parseStream(inStream);
            // loadDataFinish is sent only for status 0, because a nonzero status has already
            // reported loadDataError inside parseStream.
            if (this.listener != null && session.status == 0) {
                this.listener.loadDataFinish();
            }

        } catch (Exception e) {
            // Any read or parse failure, including a missing "result", is reported as code -1 with
            // a fixed message.
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.loadDataError(-1,
                        "BusinessCancelService error!");
            }

        }
        // The stream is closed after either path, and a failure to close is ignored.
        try {
            inStream.close();
        } catch (IOException e) {
        }
    }
}
