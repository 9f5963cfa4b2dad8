/*
 * Places an order. requestOrder signs /app/order with tyflag, bizcode and no, then runs the
 * request on a new thread. The response is written into the application-wide
 * BjApplication.orderResult, which is reset on every response or error. Success stops all services
 * through BjApplication.stopAllServices and is reported with loadDataFinish; failure is reported
 * with loadDataError.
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

public class OrderService implements HttpService.ResponseListener {
    private final String tag = getClass().getSimpleName();
    private Context context = null;
    private final HttpService.DataListener listener;
    private ActionResult orderInfo = null;
    private final String tyFlag;
    private final String bizCode;
    private final String orderNo;
    private int serviceType;

    public OrderService(Context context, HttpService.DataListener listener, String tyFlag, String bizCode, String orderNo, int serviceType) {
        this.context = context;
        this.listener = listener;
        this.tyFlag = tyFlag;
        this.bizCode = bizCode;
        this.orderNo = orderNo;
        this.serviceType=serviceType;
        // This holds a reference to the shared object, so results are read back through
        // BjApplication.orderResult.
        this.orderInfo = BjApplication.orderResult;
    }
    private void startRequest(String url) {
        new Thread(new OrderRequestStarter(this, url)).start();
    }

    private void parseResponse(InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        JSONObject json = new JSONObject(content);
        FileLogger.info("order", "the content is : ");
        FileLogger.info("HttpService", "order---------" + content);

        // Reset before code is filled so fields from a previous order never mix with this one;
        // dateTime is set last, for success and failure alike.
        this.orderInfo.reset();
        this.orderInfo.code = json.getInt("result");
        if (orderInfo.code == 0) {
            BjApplication.stopAllServices(this.context);
        }else{
            if (this.listener != null) {
                String error = json.optString("errmsg");
                orderInfo.message = error;
                // The failure is reported here with code 10001. onData then skips loadDataFinish
                // because code is not 0, so each response yields one callback.
                listener.loadDataError(10001, error);
            }
        }

        this.orderInfo.dateTime = json.optString("timestamp");
    }

    public void requestOrder() {
        HashMap params = new HashMap();
        params.put("tyflag", tyFlag);
        params.put("bizcode", bizCode);
        params.put("no", orderNo);
        String serviceName = "/app/order";
        String get_url = HttpService.buildSignedUrl(serviceName, params);
        FileLogger.info("order", get_url+"");
        FileLogger.info("order", "the Url is:" + get_url);
        startRequest(get_url);
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.listener != null) {
            String nonet = context.getResources().getString(R.string.client_msg_nonet);
            String common = context.getResources().getString(R.string.client_msg_common);
            orderInfo.reset();
            // Chooses the user message by matching the exception text: a host-resolution failure
            // gets the no-network string, anything else the common one.
            if (message.indexOf("Unable to resolve host") != -1) {
                orderInfo.message = nonet;
            } else {
                orderInfo.message = common;
            }
            this.listener.loadDataError(errorCode, message);
        }
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(in);
            if ((this.listener != null) && (orderInfo.code == 0)) {
                this.listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null)
                this.listener.loadDataError(-1, "BusinessOrderService error!");
        }
        // Closed in its own try so the stream is released whether parsing succeeded or threw.
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

}
