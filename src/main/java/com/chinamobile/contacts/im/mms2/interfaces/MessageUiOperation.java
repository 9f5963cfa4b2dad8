package com.chinamobile.contacts.im.mms2.interfaces;

import android.content.Context;

/**
 * A message screen operation run on the UI thread: a toast or a runnable.
 */
public interface MessageUiOperation {
    enum UIOPERATION {
        TOAST, ACTION
    }

    void uiOperation(Context ctx, UIOPERATION type, Object... args);
}
