package com.dalnetix.cinclient;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Small conversions shared by the client: message ids, tokens as strings, group ids.
 */
public class CinHelper {
    /** The server numbers groups from here up, above every user id and mobile number. */
    public static final long GROUP_ID_BASE = 1L << 48;

    /** One character a byte, so that every byte array has its own string and back. */
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** A new 16-byte message id. */
    public static byte[] getUUID() {
        UUID uuid = UUID.randomUUID();
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }

    public static boolean isGroupId(long id) {
        return id >= GROUP_ID_BASE;
    }

    public static String bytes2String(byte[] bytes) {
        return new String(bytes, LATIN1);
    }

    public static byte[] toByteArray(String text) {
        return text.getBytes(LATIN1);
    }
}
