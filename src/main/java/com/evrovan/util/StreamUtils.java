/*
 * Helpers for draining a stream into a byte array, closing streams without throwing, and wrapping
 * a byte array as a stream.
 */
package com.evrovan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            }
            catch(IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until read reports no data, and the finally block closes the
     * input, so callers must not use the stream afterward. An IOException is printed and gives
     * null rather than the bytes read so far; a null input also gives null.
     */
    public static byte[] readBytes(InputStream input) {
        byte[] bytes = null;
        if(input != null) {
            ByteArrayOutputStream output = null;
            try {
                try {
                    output = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    while(true) {
                        int count = input.read(buf, 0, buf.length);
                        if(count <= 0) {
                            break;
                        }
                        output.write(buf, 0, count);
                    }
                    bytes = output.toByteArray();
                }
                catch(IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            finally {
                StreamUtils.closeQuietly(input);
                StreamUtils.closeQuietly(output);
            }
        }

        return bytes;
    }

    public static InputStream toInputStream(byte[] data) {
        InputStream bs = null;
        // A null array yields a null stream instead of an empty one.
        if(data == null) {
        }
        else {
            bs = new ByteArrayInputStream(data);
        }

        return bs;
    }
}
