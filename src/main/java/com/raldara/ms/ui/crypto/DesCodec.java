package com.raldara.ms.ui.crypto;

import android.text.TextUtils;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.TripleDesUtil;

/**
 * Encodes the login data that the app keeps in its preferences, and builds the signed user info
 * (uinfo) of a password login: timestamp, number, separator and password, encrypted.
 */
public class DesCodec {
    /** Between number and password in uinfo; its length (4) is what the login answer's parser skips. */
    public static final String SEPARATOR = "|pw|";

    public static String encode(String text) {
        return TextUtils.isEmpty(text) ? "" : TripleDesUtil.encrypt(text);
    }

    public static String decode(String text) {
        return TextUtils.isEmpty(text) ? "" : TripleDesUtil.decrypt(text);
    }

    public static String signWithTimestamp(String misdn, String pwd) {
        return TripleDesUtil.encryptWithSalt(CommonUtils.currentTimestamp(), misdn + SEPARATOR + pwd);
    }
}
