/*
 * Returns the lowercase MD5 hex of a string's bytes. Null input throws IllegalArgumentException;
 * an empty string is returned if MD5 is unavailable.
 */
package com.raldara.ms.ui.openshare.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    
    public static String md5Hex(final String str) {
    	if ( str == null ) {
    		throw new IllegalArgumentException();
    	}
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        // getBytes uses the platform default charset, so non-ASCII input may hash differently
        // across platforms.
        digest.update(str.getBytes());
        byte[] rslt = digest.digest();
        // convert the digest bytes to a hex string
        String ret = "";
        for (int i = 0; i < rslt.length; i++) {
            // Adding 0x100 and dropping the first digit pads each byte to two hex digits: 0x0a
            // gives 266, "10a", then "0a"; 16 bytes make 32 characters.
            ret += Integer.toString((rslt[i] & 0xff) + 0x100, 16).substring(1);
        }
        return ret;
    }
}
