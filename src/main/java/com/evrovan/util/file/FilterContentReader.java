/*
 * Chains content readers: wrap first applies the source reader's wrap, then this subclass's
 * decodeWrapped, so the innermost source's layer runs first, and a null from the source skips
 * decodeWrapped.
 */
package com.evrovan.util.file;

import java.io.InputStream;

public abstract class FilterContentReader extends ContentReader {
    protected ContentReader source;

    public FilterContentReader(ContentReader source) {
        super();
        this.source = source;
    }

    protected abstract InputStream decodeWrapped(InputStream input);

    @Override
    public final InputStream wrap(InputStream input) {
        input = this.source.wrap(input);
        return input == null ? null : this.decodeWrapped(input);
    }
}
