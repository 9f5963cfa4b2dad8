/*
 * Builds JSON-RPC 2.0 request objects. createRequestJson joins three parts: a header holding the
 * jsonrpc version and an id from HttpUtils.generateString(2), a params object filled from an Auth
 * plus key/value pairs, and the method name. create builds two sync request types and
 * createLoginJSONObject builds login-style requests. createJSONParams and createRequestJson print
 * JSON errors and return null, while create lets them propagate.
 */
package com.chinamobile.icloud.im.sync.model;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectFactory {
    /**
     * Lazily created single instance that getInstance builds on the first call.
     */
    private static JSONObjectFactory _instance = null;
    private static final int FIRST = 1;
    public static final int JSON_RPC_SYNC_CHECK = 2;
    public static final int JSON_RPC_SYNC_ACK = 3;

    private JSONObjectFactory() {
    }

    /**
     * Thin wrapper over JSONObject.put that lets its JSONException reach the caller.
     */
    public static void appendJsonItem(JSONObject mainJson, String key, Object value) throws JSONException {
        mainJson.put(key, value);
    }

    public static JSONObjectFactory getInstance() {
        if (_instance == null) {
            _instance = new JSONObjectFactory();
        }
        return _instance;
    }

    /**
     * 通用请求json头(json-rpc,id)
     */
    public JSONObject createJSONHeader() throws JSONException {
        JSONObject header = new JSONObject(); // 主体对象
        header.put("jsonrpc", "2.0"); // jsonrpc协议
        header.put("id", HttpUtils.generateString(2)); // 会话容器
        return header;
    }

    /**
     * 获取json格式的请求参数，params 按键值对依次排列
     */
    public JSONObject createJSONParams(Auth auth, String version, Object... params) {
        // auth must not be null. The fixed session, from, version, client_id and device_id keys
        // are written first, so a pair that repeats one of those keys overwrites it.
        JSONObject result = new JSONObject();
        try {
            result.put("session", auth.getSession());
            result.put("from", auth.getChannelId());
            result.put("version", version);
            result.put("client_id", "4");
            result.put("device_id", auth.getDeviceId());
            Object key = null;
            // Even indexes are keys and odd indexes their values: ("a", 1, "b", 2) adds a=1 and
            // b=2. A trailing key without a value is dropped, and keys must not be null.
            for (int i = 0; params != null && i < params.length; i++) {
                if ((i % 2) == 0) {
                    key = params[i].toString();
                } else {
                    result.put(key.toString(), params[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the caller gets null instead of a partial object.
            result = null;
        }
        return result;
    }
    /**
     * 获取json格式的可变数量参数请求
     */
    public JSONObject createRequestJson(Auth auth, String version, String method, Object... params) {
        JSONObject result = null;
        try {
            result = createJSONHeader();
            JSONObject jsonParams = createJSONParams(auth, version, params);
            JSONObjectFactory.appendJsonItem(result, "method", method);
            JSONObjectFactory.appendJsonItem(result, "params", jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public JSONObject createErroCodeCollect(Auth auth, String version, Object... params) {
        JSONObject json = null;
        // Routes the error-code log method through the generic request builder, so the same Auth
        // fields and key/value pair rules apply.
        json = this.createRequestJson(auth, version, "log/errorcode", params);
        return json;
    }

    public JSONObject create(Auth auth, int type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("jsonrpc", "2.0");
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("device_id", auth.getDeviceId());
        jsonParams.put("from", auth.getChannelId());
        // The Auth's apk version is used when it is set; otherwise the version comes from
        // ContactManager.getSdkVersion().
        jsonParams.put("version", (TextUtils.isEmpty(auth.getApkVersion()) ? ContactManager.getSdkVersion() : auth.getApkVersion()));
        // Only the two sync types add the method, session, token and params. Any other type yields
        // just jsonrpc and id, and the filled params object is discarded.
        if (type == JSON_RPC_SYNC_CHECK) {
            json.put("method", "contact/sync/check");
            jsonParams.put("session", auth.getSession());
            jsonParams.put("sync_token", auth.getToken());
            jsonParams.put("client_id", "4");
            json.put("params", jsonParams);
        } else if (type == JSON_RPC_SYNC_ACK) {
            json.put("method", "contact/sync/ack");
            jsonParams.put("session", auth.getSession());
            jsonParams.put("sync_token", auth.getToken());
            jsonParams.put("client_id", "4");
            json.put("params", jsonParams);
        }
        json.put("id", HttpUtils.generateString(2));
        return json;
    }

	/**
	 * Types 1 to 6 each choose one method string and its parameters. Any other type leaves out
	 * both method and params.
	 */
	public JSONObject createLoginJSONObject(int type, String account, String secret, String deviceId, String from,
            String version) {
        JSONObject json = new JSONObject();
        try {
            json.put("jsonrpc", "2.0");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("device_id", deviceId);
            jsonParams.put("from", from);
            // client_id is an int here but the string "4" in the other builders.
            jsonParams.put("version", version);
            jsonParams.put("client_id", 4);
            if (type == 1) {
                json.put("method", "auth/sms");
                jsonParams.put("mobile", account);
                jsonParams.put("code", secret);
                json.put("params", jsonParams);
            } else if (type == 2) {
                json.put("method", "auth/weibo");
                jsonParams.put("mobile", account);
                // The secret is hashed two ways for this type: a fixed prefix plus the secret goes
                // through HttpUtils.Sha1, and the bare secret goes through HttpUtils.MD5.
                jsonParams.put("umc_password", HttpUtils.Sha1("fetion.com.cn:" + secret));
                jsonParams.put("password", HttpUtils.MD5(secret));
                json.put("params", jsonParams);
            } else if (type == 3) {
                json.put("method", "auth/feixin");
                jsonParams.put("mobile", account);
                jsonParams.put("password", secret);
                json.put("params", jsonParams);
            } else if (type == 4) {
                json.put("method", "auth/session");
                // For this type the account argument carries the session value.
                jsonParams.put("session", account);
                json.put("params", jsonParams);
            } else if (type == 5) {
                json.put("method", "sms/get");
                jsonParams.put("device_id", deviceId);
                jsonParams.put("mobile", account);
                json.put("params", jsonParams);
            } else if (type == 6) {
                json.put("method", "auth/login");
                jsonParams.put("device_id", deviceId);
                jsonParams.put("username", account);
                jsonParams.put("pim_password", "");
                // Uses the same prefixed Sha1 as type 2, upper-cased, sent with an empty
                // pim_password and pwd_type 2.
                jsonParams.put("password", HttpUtils.Sha1("fetion.com.cn:" + secret).toUpperCase());
                jsonParams.put("pwd_type", 2);
                json.put("params", jsonParams);
            }
            json.put("id", HttpUtils.generateString(2));
        } catch (JSONException e) {
            // Unlike the other builders, a JSON error here still returns the partly filled object
            // instead of null.
            e.printStackTrace();
        }
        return json;
    }

}
