/*
 * Content reader that only adds buffering over the raw stream and leaves the bytes unchanged.
 */
package com.evrovan.util.file;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class BufferedContentReader extends ContentReader {
    public BufferedContentReader() {
        super();
    }

    @Override
    public final InputStream wrap(InputStream input) {
        return new BufferedInputStream(input);
    }
}
