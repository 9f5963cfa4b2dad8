package com.evrovan.hmt.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    /**
     * Produces 32 lowercase hex characters for the 16-byte digest, or null if MD5 is unavailable.
     */
    public static String md5Hex(byte[] message) {

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message);

            byte b[] = md.digest();

            int i;

            StringBuilder buf = new StringBuilder(128);
            for (int offset = 0; offset < b.length; offset++) {
                // The byte is sign-extended to int, so the high nibble is masked after shifting;
                // e.g. 0xAB gives 'a' then 'b'.
                i = b[offset];
                i >>= 4;
                i &= 0xF;

                if (i > 9) {
                    buf.append((char) ('a' - 10 + i));
                } else {
                    buf.append((char) ('0' + i));
                }

                i = b[offset];
                i &= 0xF;

                if (i > 9) {
                    buf.append((char) ('a' - 10 + i));
                } else {
                    buf.append((char) ('0' + i));
                }
            }
            return buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
