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

    public OrderService(Context paramContext, HttpService.DataListener paramOnLoadDataListener, String paramString1, String paramString2, String paramString3, int serviceType) {
        this.context = paramContext;
        this.listener = paramOnLoadDataListener;
        this.tyFlag = paramString1;
        this.bizCode = paramString2;
        this.orderNo = paramString3;
        this.serviceType=serviceType;
        this.orderInfo = BjApplication.orderResult;
    }
    private void startRequest(String paramString) {
        new Thread(new OrderRequestStarter(this, paramString)).start();
    }

    private void parseResponse(InputStream paramInputStream) throws IOException, JSONException {
        String content = HttpService.readStream(paramInputStream);
        JSONObject jo = new JSONObject(content);
        FileLogger.info("order", "the content is : ");
        FileLogger.info("HttpService", "order---------" + content);

        this.orderInfo.reset();
        this.orderInfo.code = jo.getInt("result");
        if (orderInfo.code == 0) {
            BjApplication.stopAllServices(this.context);
        }else{
            if (this.listener != null) {
                String error = jo.optString("errmsg");
                orderInfo.message = error;
                listener.loadDataError(10001, error);
            }
        }

        this.orderInfo.dateTime = jo.optString("timestamp");
    }

    public void requestOrder() {
        HashMap localHashMap = new HashMap();
        localHashMap.put("tyflag", tyFlag);
        localHashMap.put("bizcode", bizCode);
        localHashMap.put("no", orderNo);
        String serviceName = "/app/order";
        String get_url = HttpService.buildSignedUrl(serviceName, localHashMap);
        FileLogger.info("order", get_url+"");
        FileLogger.info("order", "the Url is:" + get_url);
        startRequest(get_url);
    }

    @Override
    public void onError(int paramInt, String paramString) {
        if (this.listener != null) {
            String nonet = context.getResources().getString(R.string.client_msg_nonet);
            String common = context.getResources().getString(R.string.client_msg_common);
            orderInfo.reset();
            if (paramString.indexOf("Unable to resolve host") != -1) {
                orderInfo.message = nonet;
            } else {
                orderInfo.message = common;
            }
            this.listener.loadDataError(paramInt, paramString);
        }
    }

    @Override
    public void onData(InputStream paramInputStream) {
        try {
            parseResponse(paramInputStream);
            if ((this.listener != null) && (orderInfo.code == 0)) {
                this.listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null)
                this.listener.loadDataError(-1, "BusinessOrderService error!");
        }
        try {
            paramInputStream.close();
        } catch (IOException localIOException) {
        }
    }

}
