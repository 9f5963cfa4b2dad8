/*
 * Content reader that decrypts, with CryptCodec, whatever its source reader yields.
 */
package com.evrovan.util.crypto;

import com.evrovan.util.StreamUtils;
import com.evrovan.util.file.ContentReader;
import com.evrovan.util.file.FilterContentReader;

import java.io.InputStream;

public final class DecryptingStreamSource extends FilterContentReader {
    private CryptCodec codec;

    public DecryptingStreamSource(ContentReader source) {
        super(source);
        this.codec = new CryptCodec();
    }

    @Override
    protected final InputStream decodeWrapped(InputStream input) {
        // Reads and closes the whole stream, decrypts it in memory and returns the plaintext as a
        // new stream.
        return StreamUtils.toInputStream(this.codec.decode(StreamUtils.readBytes(input)));
    }

    @Override
    public final byte[] readAll(InputStream input) {
        // Decrypts the source-wrapped bytes directly instead of going through wrap, which spares
        // one extra stream copy.
        byte[] literal = StreamUtils.readBytes(this.source.wrap(input));
        return this.codec.decode(literal);
    }
}
