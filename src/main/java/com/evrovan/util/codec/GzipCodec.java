/*
 * Compresses a byte array into gzip format in memory, returning null for null input or when
 * writing fails.
 */
package com.evrovan.util.codec;

import com.evrovan.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

final class GzipCodec {
    public GzipCodec() {
        super();
    }

    public static byte[] gzip(byte[] data) {
        byte[] bytes = null;
        if(data != null) {
            ByteArrayOutputStream buffer = null;
            try {
                buffer = new ByteArrayOutputStream();
                // The buffered stream sits over the gzip stream, which writes into buffer, so
                // closing the outer stream finishes every layer before buffer is read.
                BufferedOutputStream output = new BufferedOutputStream(new GZIPOutputStream(buffer));
                output.write(data);
                output.flush();
                // closing finishes the gzip stream and writes its trailer
                output.close();
                bytes = buffer.toByteArray();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            finally {
                // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray above
                // still works after the chain has closed it.
                StreamUtils.closeQuietly(buffer);
            }
        }

        return bytes;
    }
}
