package com.dalnetix.reg;

import java.nio.charset.Charset;

/**
 * Turns the credential text that the registration server handed out back into its bytes.
 */
public class CinConvert {
	public static byte[] toByteArray(String text) {
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
