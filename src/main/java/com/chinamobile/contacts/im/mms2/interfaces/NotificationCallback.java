package com.chinamobile.contacts.im.mms2.interfaces;

import android.content.Context;

/**
 * One entry for every message notification update; the arguments follow the type.
 */
public interface NotificationCallback {
    enum NotificationTypes {
        BLOCKALL, UPDATE_NEW_MESSAGE, UPDATE_DOWNLOAD_FAILED, CANCEL, UPDATE_SEND_FAILED, FAILED, CUSTOM_NOTIFY
    }

    void blockUpdateNotification(Context ctx, NotificationTypes type, Object... args);
}
