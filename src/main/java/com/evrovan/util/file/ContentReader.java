/*
 * Reads a whole stream or file into bytes or UTF-8 text after passing it through the stream layer
 * that subclasses supply in wrap. A null result stands for a null input, a missing file, a failed
 * read or empty content.
 */
package com.evrovan.util.file;

import com.evrovan.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class ContentReader {
    public ContentReader() {
        super();
    }

    public byte[] readAll(InputStream input) {
        if(input == null) {
            return null;
        }

        // A wrapper that returns null makes the result null; StreamUtils.readBytes closes the
        // wrapped stream once it is drained.
        input = this.wrap(input);
        return input == null ? null : StreamUtils.readBytes(input);
    }

    public abstract InputStream wrap(InputStream input);

    public final String readString(InputStream input) {
        byte[] bytes = this.readAll(input);
        String str = null;
        // An empty read gives null, not an empty string.
        if(bytes != null && bytes.length != 0) {
            try {
                str = new String(bytes, "utf-8");
            }
            catch(UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
        }

        return str;
    }

    public final byte[] readFileBytes(String path) {
        FileInputStream inputStream = null;
        byte[] bytes = null;
        try {
            File file = new File(path);
            // A missing file gives null without an exception; on success, readAll drains and
            // closes the stream it wrapped.
            if(file.exists()) {
                inputStream = new FileInputStream(file);
                bytes = this.readAll(inputStream);
            }
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
            StreamUtils.closeQuietly(null);
            StreamUtils.closeQuietly(inputStream);
        }

        return bytes;
    }

    public final String readFileString(String path) {
        byte[] bytes = this.readFileBytes(path);
        String str = null;
        // As with readString, an empty file gives null.
        if(bytes != null && bytes.length != 0) {
            try {
                str = new String(bytes, "utf-8");
            }
            catch(UnsupportedEncodingException unused) {
            }
        }

        return str;
    }
}
