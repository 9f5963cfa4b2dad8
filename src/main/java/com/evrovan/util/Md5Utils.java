/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hexadecimal, or null when the
 * platform has no MD5 implementation.
 */
package com.evrovan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    public Md5Utils() {
        super();
    }

    public static String md5Hex(byte[] data) {
        String md5 = null;
        int maxDigit = 9;
        int alphaOffset = 10;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            return md5;
        }

        messageDigest.update(data);
        // The parameter is reused to hold the 16-byte digest, so the loop emits 32 characters.
        data = messageDigest.digest();
        StringBuilder sb = new StringBuilder(128);
        int index = 0;
        while(index < data.length) {
            // The mask clears the sign bits that Java keeps on a shifted byte: byte -85 (0xAB)
            // shifts to -6, -6 & 15 is 10, and 10 - 10 + 97 gives 'a'.
            int high = data[index] >> 4 & 15;
            int low = data[index] & 15;
            char ch;
            if(high > maxDigit) {
                ch = (char)(high - alphaOffset + 97);
            }
            else {
                ch = (char)(high + 48);
            }

            sb.append(ch);
            if(low > maxDigit) {
                ch = (char)(low - 10 + 97);
            }
            else {
                ch = (char)(low + 48);
            }

            sb.append(ch);
            ++index;
            maxDigit = 9;
            alphaOffset = 10;
        }

        md5 = sb.toString();
        return md5;
    }
}
