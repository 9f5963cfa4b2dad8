/*
 * Content reader that unzips, with ZipCodec, the whole stream its source reader yields.
 */
package com.evrovan.util.file;

import com.evrovan.util.codec.ZipCodec;

import java.io.InputStream;

public final class UnzipContentReader extends FilterContentReader {
    private ZipCodec unzipper;

    public UnzipContentReader(ContentReader source) {
        super(source);
        this.unzipper = new ZipCodec();
    }

    @Override
    protected final InputStream decodeWrapped(InputStream input) {
        ZipCodec codec = null;
        if(input == null) {
        }
        else {
            codec = this.unzipper;
            // Reads and closes the entire stream and returns the unzipped bytes as a new stream,
            // or null if unzipping gave null.
            input = ZipCodec.unzipStream(input);
        }

        return input;
    }
}
