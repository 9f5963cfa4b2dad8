package com.evrovan.hmt.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.net.url.CodecChain;
import com.evrovan.util.StreamUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the server requests: keeps the context and reads the server's answers, which come
 * encrypted and Base64-encoded like the request params.
 * 
 */
public class BaseClient {

    protected Context mContext;

    public BaseClient(Context context) {

        mContext = context;
    }

    /**
     * Undoes the Base64 and the encryption of a response; the zero padding of the last block is
     * trimmed. Returns null for a null or empty response.
     */
    protected static String decodeResponse(String response) {

        String text = null;
        if (!TextUtils.isEmpty(response)) {
            byte[] bytes = new CodecChain().decode(response.getBytes());
            if (bytes != null) {
                try {
                    text = new String(bytes, "utf-8").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * Returns null for empty text or text that is no JSON object.
     */
    public static JSONObject parseJson(String text) {

        JSONObject jsonobject = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                jsonobject = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonobject;
    }

    /**
     * Downloads a file such as an icon; null for an empty url, a status other than 200 or an I/O
     * error.
     */
    public static byte[] download(String url) {

        byte[] bytes = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    bytes = StreamUtils.readBytes(connection.getInputStream());
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }
}
