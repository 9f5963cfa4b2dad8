/*
 * Resets a password. resetPassword signs /app/resetPwd with the user's number, validation code and
 * related fields through buildUrlWithAuth, then runs the request on a new thread. The reply's
 * result and errmsg land in the CountResult passed to the constructor, and the DataListener gets a
 * single loadDataError or loadDataFinish.
 */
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
    /**
     * The constructor replaces this initial object with its argument, so the caller's CountResult
     * is the one that gets updated.
     */
    private CountResult resetInfo = new CountResult();

    public ResetPwdService(Context context, CountResult resetPwd, HttpService.DataListener dataListener) {
        this.context = context;
        this.listener = dataListener;
        this.resetInfo = resetPwd;
    }

    private void startRequest(String url) {
        new Thread(new ResetPwdRequestTask(this, url)).start();
    }

    @Override
    public void onError(int errorCode, String error) {
        if (this.listener != null) {
            resetInfo.message = BjApplication.checkErrorMsg(error);
            listener.loadDataError(errorCode, error);
        }
    }

    /**
     * Only code and message are written; other fields of result keep their previous values.
     */
    public void parseResponse(CountResult result, InputStream in) throws IOException, JSONException {
        String body = HttpService.readStream(in);
        FileLogger.info(this.tag, "the content is : ");
        FileLogger.info("HttpService", this.tag + "---------" + body);


        JSONObject json = new JSONObject(body);
        result.code = json.getInt("result");
        result.message = json.optString("errmsg");
    }

    @Override
    public void onData(InputStream in) {
        // When parsing throws, in.close is skipped and the catch returns, so only loadDataError is
        // sent.
        try {
            parseResponse(resetInfo, in);
            in.close();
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

        HashMap params = new HashMap();
        params.put("misdn", misdn);
        params.put("validatecode", validateCode);

        params.put("brand", brand);
        params.put("name", type);
        params.put("sid",validateFlah);

        // field1 to field3 are always sent as empty strings.
        params.put("field1", "");
        params.put("field2", "");
        params.put("field3", "");
        params.put("newpwd", "");//新密不传

        String serviceName = "/app/resetPwd";
        String get_url = HttpService.buildUrlWithAuth(serviceName, params, false);
        startRequest(get_url);
    }

}
