/*
 * Logs in through "/app/dynamicLogin" with the caller's user info and fills the caller-supplied
 * LoginEntity from the JSON reply. request() signs the URL and starts DynamicLoginRequestRunnable
 * on a new thread. onData parses the reply and then calls loadDataFinish, while onError passes
 * failures on unchanged. A successful login also rewrites several UserPrefs entries, so it changes
 * stored state beyond the entity.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLoginRequest implements HttpService.ResponseListener {
    private final String tag;
    private String path;
    private String userInfo;
    public Context context;
    private HttpService.DataListener listener;
    private LoginEntity entity;
    HttpService loader;

    public DynamicLoginRequest(Context ctx, LoginEntity loginEntity, HttpService.DataListener listener,
            String userInfo) {
        this.tag = "dynamicLogin";
        this.path = null;
        this.userInfo = null;
        this.context = null;
        this.listener = null;
        this.entity = null;
        this.loader = null;
        this.context = ctx;
        this.listener = listener;
        this.entity = loginEntity;
        this.path = "/app/dynamicLogin";
        this.userInfo = userInfo;
    }

    private void parseResponse(LoginEntity entity, InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        FileLogger.info("dynamicLogin", "the content is : ");
        FileLogger.info("HttpService", "dynamicLogin---------");
        JSONObject json = new JSONObject(content);
        entity.reset();
        // loadDataFinish is still called for a non-zero result, so callers must check
        // entity.result to tell success from failure.
        entity.result = json.getInt("result");
        if (entity.result == 0) {
            entity.token = json.optString("token");
            entity.brand = json.optString("brand");
            entity.brandName = json.optString("brandname");
            entity.card = json.optString("card");
            entity.inviteCode = json.optString("invitecode");
            entity.popUrl = json.optString("popurl");
            entity.secrecy = json.optInt("secrecy");
            entity.isVip = json.optInt("isvip");
            entity.is4gCard = json.optInt("is4gcard");
            entity.flowAnaly = json.optString("flowanaly");
            // On success, the stored last login mode becomes 3 and the "reginfo" and "ppssys"
            // preferences are cleared to empty strings. This matches entity.loginMode set below.
            UserPrefs.putInt(this.context, "lastloginmodel", 3);
            UserPrefs.putString(this.context, "reginfo", "");
            UserPrefs.putString(this.context, "ppssys", "");
            entity.loginMode = 3;
        } else if (json.has("errmsg")) {
            entity.remark = json.optString("errmsg");
            if (entity.remark.equals("")) {
                entity.remark = BjApplication.commonErrorMsg;
            }
        }
    }

    private void startRequest(String url) {
        new Thread(new DynamicLoginRequestRunnable(this, url)).start();
    }

    public void request() {
        HashMap<String, String> params = new HashMap<>();
        // userInfo is sent as "uinfo", together with an empty "summary".
        params.put("uinfo", this.userInfo);
        params.put("summary", "");
        startRequest(HttpService.buildSignedUrl(this.path, params));
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.listener != null) {
            this.listener.loadDataError(errorCode, message);
        }
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(this.entity, in);
            // Any exception from parsing or from closing the stream skips loadDataFinish and
            // reports loadDataError(-1, ...).
            in.close();
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.loadDataError(-1, "data paraser xml error!");
            }
        }
    }

    public void cancel() {
        this.loader.abort();
    }
}
