package com.dalnetix.reg;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 of the registration server's answers and of the values put in its query strings;
 * decoding skips line breaks and other characters outside the alphabet.
 */
public class CinBase64 {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	/** The mobile number as it goes into a query: Base64 of its decimal digits. */
	public static String base64MobileNum(Long mobileNo) {
		return encode(String.valueOf(mobileNo).getBytes(Charset.forName("UTF-8")));
	}
}
