/*
 * Wraps byte-level encrypt, decrypt, decompress, SMS-encrypt, local-info and pinyin routines
 * behind public helpers that take strings or byte arrays. Input is turned into bytes and
 * zero-padded to a multiple of 16, then passed on with the padded length. The wrap_* methods pass
 * that length through the shared static len field, which convert or pad sets just before each
 * call. The *Common methods keep the length in a local variable instead. load_local_info_file
 * chains a file read, decrypt, decompress and record parsing.
 */
package com.evrovan.hmt.sdk.lib;

import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.FileUtil;

import standin.numbers.HaomaLib;

import java.io.UnsupportedEncodingException;

/**
 * Natives take input already padded to a 16-byte multiple plus that length; padding bytes are
 * zero. The native library is not to be had: encrypt, decrypt and load_zip go to its stand-in.
 */
public class Encryption {		//加解密类，由本地库实现

    private Encryption() {
    }

    private static byte[] encrypt(byte[] arg, int len) {
        return HaomaLib.encrypt(arg, len);
    }

    private static byte[] decrypt(byte[] arg, int len) {
        return HaomaLib.decrypt(arg, len);
    }

    private native static byte[] encrypt_sms(byte[] arg, int len);

    private static byte[] load_zip(byte[] arg, int len) {
        return HaomaLib.loadZip(arg, len);
    }

    private native static Object[] load_local_info(byte[] arg, int len);

    private native static String name_to_pinyin(String arg);

    /**
     * Holds the padded length from the latest convert, pad or wrap_decrypt call, and every caller
     * of this class shares it; each wrap_* method reads it right after the padding call that set
     * it.
     */
    private static int len = 0;

    private static byte[] convert(String s) {		//将字符串转为按16字节对齐的字节数组
        byte[] src = null;
        try {
            // Decodes the platform-default bytes as UTF-8 and encodes them again with the platform
            // default; if this throws, src stays null.
            s = new String(s.getBytes(), "utf-8");
            src = s.getBytes();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return pad(src);
    }

    private static byte[] pad(byte[] src) {		//补零到16字节对齐，并记下对齐后的长度
        len = src.length;
        if (len % 16 != 0) {
            // Rounds up to the next multiple of 16: 20 bytes gives 20 - 4 + 16 = 32, 32 stays 32,
            // and an empty array stays 0.
            len = len - len % 16 + 16;
        }
        byte[] padded = new byte[len];
        System.arraycopy(src, 0, padded, 0, src.length);
        return padded;
    }


    public static byte[] wrap_encrypt_sms(String arg) {
        // Java evaluates arguments left to right, so convert has already updated len when it is
        // read here.
        return encrypt_sms(convert(arg), len);
    }

    /**
     * Like encryptCommon, the array is padded with zeros to the rounded-up length.
     */
    public static byte[] wrap_encrypt_sms(byte[] arg) {
        return encrypt_sms(pad(arg), len);
    }

    public static byte[] wrap_encrypt(String arg) {
        return encrypt(convert(arg), len);
    }

    public static byte[] wrap_encrypt(byte[] arg) {
        return encrypt(pad(arg), len);
    }

    public static byte[] wrap_decrypt(String arg) {
        return decrypt(convert(arg), len);
    }

    public static byte[] wrap_decrypt(byte[] arg) {
        if (arg == null) {
            return null;
        }
        // Only the length is rounded, into the shared len; the array goes to decrypt as given.
        len = arg.length;
        if (len % 16 != 0) {
            len = len - len % 16 + 16;
        }

        return decrypt(arg, len);
    }

    public static byte[] encryptCommon(byte[] arg) {
        if (arg == null) {
            return null;
        }
        // The length is kept local, so the shared len is left untouched; empty input yields a
        // zero-length buffer.
        int inLen = arg.length;
        if (inLen % 16 != 0) {
            inLen = inLen - inLen % 16 + 16;
        }
        byte[] padded = new byte[inLen];
        System.arraycopy(arg, 0, padded, 0, arg.length);
        return encrypt(padded, inLen);
    }

    public static byte[] encryptCommon(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return null;
        }
        return encryptCommon(stringToBytes(arg));
    }

    public static byte[] decryptCommon(byte[] arg) {
        if (arg == null) {
            return null;
        }
        int inLen = arg.length;
        if (inLen % 16 != 0) {
            inLen = inLen - inLen % 16 + 16;
        }
        byte[] padded = new byte[inLen];
        System.arraycopy(arg, 0, padded, 0, arg.length);
        return decrypt(padded, inLen);
    }

    public static byte[] decryptCommon(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return null;
        }
        return decryptCommon(stringToBytes(arg));
    }

    public static byte[] unzip(byte[] arg) {
        return load_zip(arg, arg.length * 10);
    }

    public static String wrap_nameToPinyin(String name) {
        // Falls back to the original name when the conversion returns null or an empty string.
        String pinyin = name_to_pinyin(name);
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin;
        }
        return name;
    }

    public static String[] load_local_info_file(String filename) {
        String[] strs = null;
        if (filename != null) {
            byte[] tmp = FileUtil.readFileBytes(filename);
            tmp = Encryption.wrap_decrypt(tmp);
            // Passes ten times the decrypted length, as unzip does; null is returned when filename
            // is null or decompression returns null.
            tmp = Encryption.load_zip(tmp, tmp.length * 10);
            if (tmp != null) {
                strs = (String[]) Encryption.load_local_info(tmp, tmp.length);
            }
        }
        return strs;
    }

    private static byte[] stringToBytes(String string) {
        byte[] result = null;
        try {
            // UTF-8 is always supported, so for a non-null string this never returns null.
            result = string.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
}
