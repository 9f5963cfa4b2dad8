// Part of the app server stand-in: the protocol's Triple DES (ECB, PKCS5 padding, Base64 text) with the app's key, for the "ef" parameters and the login user info.
package standin.appserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private static final byte[] KEY = Arrays.copyOf("raldara-ms-client-3des-k".getBytes(StandardCharsets.UTF_8), 24);
    /** Between number and password in the user info. */
    private static final String SEPARATOR = "|pw|";
    /** The timestamp (yyyyMMddHHmmss) that the user info begins with. */
    private static final int PREFIX_LENGTH = 14;

    private Crypto() {
    }

    static String decrypt(String base64) {
        return decrypt(base64, KEY);
    }

    /** Decrypts with another key of the protocol, cut or padded to 24 bytes as the app does. */
    static String decrypt(String base64, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 24), "DESede"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt: " + e);
        }
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Number and password from the user info of a login request. */
    static String[] readUinfo(String uinfo) {
        String plain = decrypt(uinfo);
        plain = plain.length() < PREFIX_LENGTH ? "" : plain.substring(PREFIX_LENGTH);
        int sep = plain.indexOf(SEPARATOR);
        if (sep < 0) {
            return new String[] {plain, ""};
        }
        return new String[] {plain.substring(0, sep), plain.substring(sep + SEPARATOR.length())};
    }

    /** The user info a login answer carries back, URL-encoded as the app's parser expects. */
    static String writeUinfo(String misdn, String password) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        try {
            return URLEncoder.encode(encrypt(stamp + misdn + SEPARATOR + password), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
