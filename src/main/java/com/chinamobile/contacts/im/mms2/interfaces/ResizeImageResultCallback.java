package com.chinamobile.contacts.im.mms2.interfaces;

import com.google.android.mms.pdu.PduPart;

/**
 * Receives a picture scaled down to fit a message, or null when it could not be scaled.
 */
public interface ResizeImageResultCallback {
    void onResizeResult(PduPart part, boolean append);
}
