package com.evrovan.util.codec;

import android.util.Base64;

/**
 * Base64 in its URL-safe form on one line, as the request params and the server's answers carry
 * it.
 */
public final class Base64Util {

    /**
     * Returns null for null data.
     */
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Returns null for null text or text that is no Base64.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
        }
        catch(IllegalArgumentException exception) {
            return null;
        }
    }
}
