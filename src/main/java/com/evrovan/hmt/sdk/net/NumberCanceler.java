package com.evrovan.hmt.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;

public final class NumberCanceler extends RequestBase {

    public NumberCanceler(Context context) {
        super(context);
    }

    public final boolean cancelNumber(String str, String str1) throws IOException {
        boolean flag = false;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str1)) {
            String s = postNumberAction(str1, str, "cancel");

            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonobject = parseJson(decodeResponse(s));

                if (jsonobject != null) {
                    boolean flag1 = isSuccess(jsonobject);
                    flag = flag1;
                }
            }
        }
        return flag;
    }
}
