/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * null if MD5 is unavailable.
 */
package com.evrovan.hmt.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5Hex(byte[] message) {

        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(message);

            byte digest[] = md5.digest();

            int nibble;

            StringBuilder buf = new StringBuilder(128);
            for (int offset = 0; offset < digest.length; offset++) {
                nibble = digest[offset];
                nibble >>= 4;
                // Masking after the shift removes sign extension: byte 0xAB is -85, >>4 gives -6,
                // &0xF gives 10, written as 'a'; the low nibble 0xB then becomes 'b'.
                nibble &= 0xF;

                if (nibble > 9) {
                    // 'a' - 10 + nibble maps 10..15 to 'a'..'f'.
                    buf.append((char) ('a' - 10 + nibble));
                } else {
                    buf.append((char) ('0' + nibble));
                }

                nibble = digest[offset];
                nibble &= 0xF;

                if (nibble > 9) {
                    buf.append((char) ('a' - 10 + nibble));
                } else {
                    buf.append((char) ('0' + nibble));
                }
            }
            return buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
