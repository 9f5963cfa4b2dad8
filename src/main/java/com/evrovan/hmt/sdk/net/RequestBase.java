/*
 * Shared base for number actions. postNumberAction joins the common params with the number, the
 * action and the URL-encoded tag, passes them through Encryption.wrap_encrypt and
 * Base64Util.encode, and sends them to upload_number.php. isSuccess reads the reply's Result code.
 */
package com.evrovan.hmt.sdk.net;

import android.content.Context;

import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.util.codec.Base64Util;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBase extends BaseClient {

    /**
     * Returns true when the response's Result code is 0.
     * 
     * @param json
     * @return
     */
    protected static boolean isSuccess(JSONObject json) {
        boolean success = false;
        if (json != null) {
            int result = -1;

            try {
                // A missing or non-integer Result is logged and leaves -1, so the call counts as
                // failed.
                result = json.getInt("Result");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (result == 0) {
                success = true;
            }
        }
        return success;
    }

    public RequestBase(Context context) {
        super(context);
    }

    /**
     * Sends a number action with the common params to the server.
     * 
     * @param tag
     *            tag, sent URL-encoded
     * @param number
     *            number
     * @param action
     *            action
     * @return the response body
     * @see com.evrovan.hmt.sdk.net.SdkUrls
     */
    protected final String postNumberAction(String tag, String number, String action) throws IOException {
        // Only the tag is URL-encoded, using the platform default charset. The plain params then
        // read like "<common>&num=N&action=cancel&tag=T".
        String encodedTag = URLEncoder.encode(tag);
        String params = (new StringBuilder(String.valueOf(SdkUrls.getCommonParams(mContext))))
                .append("&num=").append(number).append("&action=").append(action).append("&tag=")
                .append(encodedTag).toString();
        byte[] encrypted = Encryption.wrap_encrypt(params);
        params = Base64Util.encode(encrypted);

        String url = (new StringBuilder(String.valueOf(SdkUrls.getURL())))
                .append("upload_number.php?v=1.2&parames=").append(params).toString();
        // Sent as a GET with the encoded params in the query string; the response body from
        // HttpGetRequest is returned.
        return new HttpGetRequest(url).execute();
    }
}
