/*
 * Hashes a string's default-charset bytes with MD5 into 32 lowercase hex characters, or an empty
 * string if MD5 is unavailable.
 */
package com.raldara.ms.ui.openshare.download.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	static public String md5(String s) {
		if (s == null) {
			throw new IllegalArgumentException();
		}
		String ret = "";
		MessageDigest m;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return ret;
		}
		m.update(s.getBytes());
		byte[] dg = m.digest();
		int len = dg.length;
		for (int i = 0; i < len; ++i) {
			int c = dg[i] & 0xff;
			// Adding 0x100 always yields three hex digits, so byte 0x0a becomes "10a" and
			// substring(1) keeps "0a" with its leading zero.
			c += 0x100;
			ret += Integer.toString(c, 16).substring(1);
		}
		return ret;
	}
}
