package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CooperateInfo;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.TripleDesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CooperateService implements HttpService.ResponseListener {
    private final String tag = "cooperate";
    public Context context = null;
    private HttpService.DataListener listener = null;

    public CooperateService(Context paramContext, CountResult paramCountResult, HttpService.DataListener paramDataListener) {
        this.context = paramContext;
        this.listener = paramDataListener;
    }

    private void startRequest(String paramString1, String paramString2) {
        new Thread(new CooperatePostRunnable(this, paramString1, paramString2)).start();
    }

    private String buildPayload(CooperateInfo amount) {
        JSONObject beforeEncrypt = new JSONObject();
        try {

            JSONObject json1 = new JSONObject();

            json1.put("company", amount.company);

            json1.put("misdn", amount.misdn);

            json1.put("username", amount.username);

            json1.put("qq", amount.qq);

            json1.put("email", amount.email);

            json1.put("product", amount.product);

            json1.put("cooperate", amount.cooperate);

            FileLogger.info(this.tag, "before encrypt: " + json1.length() + " fields");

            String base64Content = TripleDesUtil.encryptWithKey(json1.toString(), "CIPHER_KEY_PLACEHOLDER".getBytes());
            FileLogger.info(this.tag, "before encrypt: " + base64Content);

            String after_json = TripleDesUtil.decrypt(base64Content);
            JSONObject afterDecrypt = new JSONObject();
            afterDecrypt.put("data", after_json);
            FileLogger.info(this.tag, "after decrypt: " + afterDecrypt.toString());
            beforeEncrypt.put("data", base64Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beforeEncrypt.toString();
    }

    @Override
    public void onError(int paramInt, String paramString) {
        if (this.listener != null) {
            AppState.countResult = new CountResult();
            AppState.countResult.message = BjApplication.checkErrorMsg(paramString);
            this.listener.loadDataError(paramInt, paramString);
        }
    }

    public void parseResponse(CountResult paramCountResult, InputStream paramInputStream) throws IOException, JSONException {
        String str = HttpService.readStream(paramInputStream);
        FileLogger.info(this.tag, "the content is : ");
        FileLogger.info("HttpService", this.tag + "---------" + str);
        AppState.countResult = new CountResult();
        JSONObject localJSONObject = new JSONObject(str);
        AppState.countResult.code = localJSONObject.getInt("result");
        AppState.countResult.message = localJSONObject.optString("errmsg");
        if (AppState.countResult.code != 0) {
            AppState.countResult.remark = BjApplication.firstNonEmpty(localJSONObject.getString("errmsg"), "提交失败，请您检查网络或稍后重新尝试!");
        }
    }

    public void submit(CooperateInfo paramCooperateInfo) {

        String payload = buildPayload(paramCooperateInfo);
        FileLogger.info(this.tag, "before urlencode: " + payload);

        HashMap localHashMap = new HashMap();
        String serviceName = "/app/cooperate";
        String get_url = HttpService.buildSignedUrl(serviceName, localHashMap);
        FileLogger.info(this.tag, "the Url is:" + get_url);
        startRequest(get_url, payload);
    }

    @Override
    public void onData(InputStream paramInputStream) {
        try {
            parseResponse(AppState.countResult, paramInputStream);
            paramInputStream.close();
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                AppState.countResult.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
            }
        }
    }
}
