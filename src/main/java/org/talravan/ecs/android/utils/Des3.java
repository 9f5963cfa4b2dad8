package org.talravan.ecs.android.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES in ECB mode with PKCS5 padding, used for the phone number the host app passes in.
 */
public class Des3 {

	/**
	 * The key needs at least 24 bytes; only the first 24 are used.
	 */
	public static byte[] des3DecodeECB(byte[] key, byte[] data) throws Exception {
		Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key));
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		return cipher.doFinal(data);
	}
}
