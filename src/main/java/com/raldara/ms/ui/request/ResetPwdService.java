package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdService implements HttpService.ResponseListener {

    private final String tag = "resetPwd GoTong";
    public Context context = null;
    private HttpService.DataListener listener = null;
    private CountResult resetInfo = new CountResult();

    public ResetPwdService(Context paramContext, CountResult resetPwd, HttpService.DataListener dataListener) {
        this.context = paramContext;
        this.listener = dataListener;
        this.resetInfo = resetPwd;
    }

    private void startRequest(String paramString) {
        new Thread(new ResetPwdRequestTask(this, paramString)).start();
    }

    @Override
    public void onError(int paramInt, String error) {
        if (this.listener != null) {
            resetInfo.message = BjApplication.checkErrorMsg(error);
            listener.loadDataError(paramInt, error);
        }
    }

    public void parseResponse(CountResult result, InputStream paramInputStream) throws IOException, JSONException {
        String str = HttpService.readStream(paramInputStream);
        FileLogger.info(this.tag, "the content is : ");
        FileLogger.info("HttpService", this.tag + "---------" + str);


        JSONObject localJSONObject = new JSONObject(str);
        result.code = localJSONObject.getInt("result");
        result.message = localJSONObject.optString("errmsg");
    }

    @Override
    public void onData(InputStream paramInputStream) {
        try {
            parseResponse(resetInfo, paramInputStream);
            paramInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                resetInfo.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
            }
            return;
        }
        if (this.listener != null) {
            this.listener.loadDataFinish();
        }
    }

    public void resetPassword(String misdn, String validateCode, String brand, String type, String validateFlah) {

        HashMap localHashMap = new HashMap();
        localHashMap.put("misdn", misdn);
        localHashMap.put("validatecode", validateCode);

        localHashMap.put("brand", brand);
        localHashMap.put("name", type);
        localHashMap.put("sid",validateFlah);

        localHashMap.put("field1", "");
        localHashMap.put("field2", "");
        localHashMap.put("field3", "");
        localHashMap.put("newpwd", "");//新密不传

        String serviceName = "/app/resetPwd";
        String get_url = HttpService.buildUrlWithAuth(serviceName, localHashMap, false);
        startRequest(get_url);
    }

}
