package org.talravan.ecs.android.utils;

/**
 * Base64 for the encrypted phone number handed in by the host app; the flags are those of
 * android.util.Base64, which does the work.
 */
public class Base64 {

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
