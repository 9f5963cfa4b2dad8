package com.raldara.ms.ui.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The app's Triple DES on raw bytes: encrypt gives the cipher bytes, toHex writes them as text.
 */
public class DesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encrypt(byte[] data) {
        return Base64.decode(TripleDesUtil.encrypt(new String(data, UTF8)), Base64.DEFAULT);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
