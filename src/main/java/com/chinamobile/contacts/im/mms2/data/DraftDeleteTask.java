/*
 * Deletes the rows that match a selection from a content URI, using the working message's activity
 * and resolver, and logs the URI. When asked, it also clears the message's stored URI so that
 * later saves do not reuse a deleted one.
 */
package com.chinamobile.contacts.im.mms2.data;

import android.net.Uri;

import com.chinamobile.contacts.im.utils.LogUtils;
import com.google.android.mms.util.SqliteWrapper;

final class DraftDeleteTask implements Runnable {    
    final WorkingMessage workingMessage;

    final Uri uri;

    final String selection;

    final String[] selectionArgs;

    final boolean deleteUri;
    
    DraftDeleteTask(WorkingMessage workingMessage,Uri uri,
            String selection,String[] selectionArgs,boolean deleteUri) {
        this.workingMessage = workingMessage;
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.deleteUri = deleteUri;
    }

    @Override
    public void run() {
        SqliteWrapper.delete(workingMessage.mActivity, workingMessage.mContentResolver, uri, selection,
                selectionArgs);
        // A true flag marks the deleted URI as the working message's own, so the message forgets
        // it.
        if (deleteUri) {
            workingMessage.mMessageUri = null;
        }
        LogUtils.i("WorkingMessage", "delete:" + uri);
    }
}
