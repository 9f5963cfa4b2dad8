/*
 * Asks the server to add a mark to a phone number by passing the mark as the tag with action
 * "upload" through postNumberAction, and reports whether the decoded reply has Result 0.
 */
package com.evrovan.hmt.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;

public final class NumberUploader extends RequestBase {

    public NumberUploader(Context context) {
        super(context);
    }

    public final boolean uploadNumber(String number, String mark) throws IOException {
        boolean success = false;
        // An empty number or mark returns false without sending anything.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(mark)) {
            String response = postNumberAction(mark, number, "upload");

            if (!TextUtils.isEmpty(response)) {
                JSONObject json = parseJson(decodeResponse(response));

                if (json != null) {
                    success = isSuccess(json);
                }
            }
        }
        return success;
    }
}
