/*
 * Sends a password change request and reports the server's result code and message through a
 * CountResult and a DataListener. modifyPassword signs the account and both passwords into a URL
 * and starts ModifyPasswordRunnable on a new thread. The outcome returns through onData or
 * onError. The nested LoaderTask is built for ModifyPasswordLoader rather than for this class.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordTask implements HttpService.HttpCallback {

    private final String actionName = "modifyWBUpassword";
    public Context context = null;
    private HttpService.DataListener listener = null;
    /**
     * The default instance is replaced by the constructor argument, so the caller's object is the
     * one that receives count and message.
     */
    private CountResult result = new CountResult();// 返回结果
    private final String token;

    public ModifyPasswordTask(Context context, CountResult result,
            HttpService.DataListener listener, String token) {
        this.context = context;
        this.listener = listener;
        this.result = result;
        this.token = token;
    }

    private void startRequest(String url) {
        new Thread(new ModifyPasswordRunnable(this, url)).start();
    }

    @Override
    public void onError(int statusCode, String error) {
        if (listener != null) {
            // result.message gets the text from checkErrorMsg, but the listener is passed the
            // unmodified error. Neither happens when no listener is set.
            result.message = BjApplication.checkErrorMsg(error);
            listener.loadDataError(statusCode, error);
        }
    }

    /**
     * @param result
     * @param is
     * @throws IOException
     * @throws JSONException
     */
    public void parseResponse(CountResult result, InputStream is)
            throws IOException, JSONException {

        String json = HttpService.readStream(is);
        FileLogger.info(actionName, "the content is : ");
        FileLogger.info("HttpService", actionName + "---------" + json);
        JSONObject jsonObject = new JSONObject(json);
        // A missing or non-numeric result key throws, and onData reports that as error -1. A
        // missing errmsg leaves message as an empty string.
        result.count = jsonObject.getInt("result");
        result.message = jsonObject.optString("errmsg");
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(result, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // The same fixed parse-failure text goes into result.message and to the listener
                // with code -1, and loadDataFinish is skipped.
                result.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
                listener.loadDataError(-1,
                        "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
            }
            return;
        }
        if (listener != null) {
            listener.loadDataFinish();
        }
    }

    /**
     * @param passOld
     * @param passNew
     * @param account
     */
    public void modifyPassword(String passOld, String passNew, String account) {
        // Parameters are signed as account, passwdold and passwdnew; the method returns as soon as
        // the worker thread is started.
        String url = "/app/" + actionName;
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("passwdold", passOld);
        params.put("passwdnew", passNew);
        url = HttpService.buildSignedUrl(url, params);
        startRequest(url);
    }

    /**
     * Stores the HttpService on the loader before starting the GET, so the loader can reach the live
     * request.
     */
    static final class LoaderTask
        implements Runnable
    {

        /**
         * Only records the loader and URL for use when the thread runs; nothing is fetched here.
         */
        LoaderTask(ModifyPasswordLoader modifyPasswordLoader, String requestUrl)
        {
            target = modifyPasswordLoader;
            url = requestUrl;
        }

        public void run()
        {
            // httpLoader is assigned on this worker thread and can be null if read before run starts.
            target.httpLoader = new HttpService(target);
            target.httpLoader.doGet(url);
        }

        final ModifyPasswordLoader target;
        final String url;
    }
}
