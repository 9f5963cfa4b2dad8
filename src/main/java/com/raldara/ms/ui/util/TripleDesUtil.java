package com.raldara.ms.ui.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (ECB, PKCS5 padding, Base64 text) of the request parameters, the server's answers and
 * the login data. Without a key of its own a call uses the app's key; a key is cut or padded with
 * zeros to 24 bytes.
 */
public class TripleDesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] APP_KEY = "raldara-ms-client-3des-k".getBytes(UTF8);
    /** Length of the timestamp (yyyyMMddHHmmss) that salted texts begin with. */
    public static final int PREFIX_LENGTH = 14;

    public static String encrypt(String text) {
        return encryptWithKey(text, APP_KEY);
    }

    public static String encryptWithKey(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            FileLogger.info("TripleDesUtil", "encrypt failed: " + e);
            return "";
        }
    }

    /** The salt (a timestamp) put before the text, then encrypted. */
    public static String encryptWithSalt(String salt, String text) {
        return encrypt(salt + text);
    }

    public static String decrypt(String text) {
        return decryptWithKey(text, APP_KEY);
    }

    public static String decryptWithKey(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            FileLogger.info("TripleDesUtil", "decrypt failed: " + e);
            return "";
        }
    }

    /** Decrypts (with key, or the app's key when it is null) and drops the leading timestamp. */
    public static String decryptStripPrefix(String text, byte[] key) {
        String plain = decryptWithKey(text, key == null ? APP_KEY : key);
        return plain.length() < PREFIX_LENGTH ? "" : plain.substring(PREFIX_LENGTH);
    }

    private static SecretKeySpec secretKey(byte[] key) {
        return new SecretKeySpec(Arrays.copyOf(key, 24), "DESede");
    }
}
