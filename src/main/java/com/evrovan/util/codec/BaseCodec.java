/*
 * Base for byte-to-byte codecs; it adds a string round trip through UTF-8 on top of each
 * subclass's encode.
 */
package com.evrovan.util.codec;

import java.io.UnsupportedEncodingException;

public abstract class BaseCodec {
    protected static String charsetName;

    static {
        BaseCodec.charsetName = "utf-8";
    }

    private byte[] encodeBytes(String text) {
        try {
            return this.encode(text.getBytes(BaseCodec.charsetName));
        }
        catch(UnsupportedEncodingException exception) {
        }

        return null;
    }

    public abstract byte[] decode(byte[] data);
    public abstract byte[] encode(byte[] data);

    /**
     * Converts text to UTF-8, encodes it and reads the result back as UTF-8. A null from encode
     * gives null, while a null text throws NullPointerException from getBytes, because only
     * UnsupportedEncodingException is caught.
     */
    public final String encodeToString(String text) {
        try {
            byte[] encoded = this.encodeBytes(text);
            return encoded == null ? null : new String(encoded, BaseCodec.charsetName);
        }
        catch(UnsupportedEncodingException exception) {
        }

        return null;
    }
}
