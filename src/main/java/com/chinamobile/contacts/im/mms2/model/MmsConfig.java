package com.chinamobile.contacts.im.mms2.model;

/**
 * Limits of multimedia messages on this carrier.
 */
public class MmsConfig {
    /** Largest message the carrier accepts, in bytes. */
    public static final int MAX_MESSAGE_SIZE = 300 * 1024;

    public static int getRecipientLimit() {
        return Integer.MAX_VALUE;
    }

    public static int getMaxMessageSize() {
        return MAX_MESSAGE_SIZE;
    }

    /** The address that turns e-mail into messages; this carrier has none. */
    public static String getEmailGateway() {
        return null;
    }
}
