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
     * @param jsonobject
     * @return
     */
    protected static boolean isSuccess(JSONObject jsonobject) {
        boolean flag = false;
        if (jsonobject != null) {
            int i = -1;

            try {
                i = jsonobject.getInt("Result");

            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            if (i == 0) {
                flag = true;
            }
        }
        return flag;
    }

    public RequestBase(Context context) {
        super(context);
    }

    /**
     * Sends a number action with the common params to the server.
     * 
     * @param str
     *            tag, sent URL-encoded
     * @param str1
     *            number
     * @param str2
     *            action
     * @return the response body
     * @see com.evrovan.hmt.sdk.net.SdkUrls
     */
    protected final String postNumberAction(String str, String str1, String str2) throws IOException {
        String str3 = URLEncoder.encode(str);
        String str5 = (new StringBuilder(String.valueOf(SdkUrls.getCommonParams(mContext))))
                .append("&num=").append(str1).append("&action=").append(str2).append("&tag=")
                .append(str3).toString();
        byte[] encrypted = Encryption.wrap_encrypt(str5);
        str5 = Base64Util.encode(encrypted);

        String str4 = (new StringBuilder(String.valueOf(SdkUrls.getURL())))
                .append("upload_number.php?v=1.2&parames=").append(str5).toString();
        HttpGetRequest httpGetRequest = new HttpGetRequest(str4);
        return httpGetRequest.execute();
    }
}
