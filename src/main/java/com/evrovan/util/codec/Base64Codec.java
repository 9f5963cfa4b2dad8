/*
 * Codec whose encoded form is Base64 text carried as UTF-8 bytes.
 */
package com.evrovan.util.codec;

import java.io.UnsupportedEncodingException;

public final class Base64Codec extends BaseCodec {
    public Base64Codec() {
        super();
    }

    @Override
    public final byte[] decode(byte[] data) {
        byte[] decoded = null;
        if(data != null) {
            try {
                // The bytes are read as UTF-8 text before Base64Util decodes them; a null input
                // returns null without calling it.
                decoded = Base64Util.decode(new String(data, BaseCodec.charsetName));
            }
            catch(UnsupportedEncodingException exception) {
            }
        }

        return decoded;
    }

    @Override
    public final byte[] encode(byte[] data) {
        String encoded = Base64Util.encode(data);
        byte[] encodedBytes = null;
        if(encoded != null) {
            try {
                // A null result from Base64Util stays null instead of becoming an empty array.
                encodedBytes = encoded.getBytes(BaseCodec.charsetName);
            }
            catch(UnsupportedEncodingException exception) {
            }
        }

        return encodedBytes;
    }
}
