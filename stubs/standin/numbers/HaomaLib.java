// Stand-in for the native library libHAOMA that com.evrovan.hmt.sdk.lib.Encryption loads: a block cipher over 16-byte blocks and gunzip.
package standin.numbers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The library's own key and cipher are not to be had; AES with this stand-in's key takes their
 * place on both sides, the app's and the look-up server stand-in's.
 */
public final class HaomaLib {
    private static final SecretKeySpec KEY = new SecretKeySpec("numbers-standin!".getBytes(), "AES");

    private HaomaLib() {
    }

    /** Encrypts the first len bytes of data, zero-padded to len (a multiple of 16). */
    public static byte[] encrypt(byte[] data, int len) {
        return run(Cipher.ENCRYPT_MODE, data, len);
    }

    /** Decrypts len bytes; the zero padding stays, as the callers trim it. */
    public static byte[] decrypt(byte[] data, int len) {
        return run(Cipher.DECRYPT_MODE, data, len);
    }

    /** Unzips gzip data; what follows the gzip stream (the padding) is ignored. Null on failure. */
    public static byte[] loadZip(byte[] data, int len) {
        if (data == null) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] run(int mode, byte[] data, int len) {
        if (data == null || len % 16 != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, KEY);
            return cipher.doFinal(Arrays.copyOf(data, len));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
