/*
 * Codec that compresses with gzip on encode and hands decoding to Encryption.unzip; unzipStream
 * applies the same decoding to a whole stream.
 */
package com.evrovan.util.codec;

import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.util.StreamUtils;

import java.io.InputStream;

public final class ZipCodec extends BaseCodec {
    public ZipCodec() {
        super();
    }

    @Override
    public final byte[] decode(byte[] data) {
        return Encryption.unzip(data);
    }

    @Override
    public final byte[] encode(byte[] data) {
        return GzipCodec.gzip(data);
    }

    /**
     * Reads and closes the whole input first; a null input, a failed read or a null unzip result
     * gives a null stream.
     */
    public static InputStream unzipStream(InputStream input) {
        byte[] bytes = null;
        if(input != null) {
            byte[] data = StreamUtils.readBytes(input);
            if(data != null) {
                bytes = Encryption.unzip(data);
            }
        }

        return StreamUtils.toInputStream(bytes);
    }
}
