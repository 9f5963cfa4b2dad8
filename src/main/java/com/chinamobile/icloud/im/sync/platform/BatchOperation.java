package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Collects contacts provider operations and applies them in one batch.
 */
public class BatchOperation {
    private final ContentResolver mResolver;
    private final ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>();

    public BatchOperation(Context context, ContentResolver resolver) {
        mResolver = resolver;
    }

    public int size() {
        return mOperations.size();
    }

    public void add(ContentProviderOperation cpo) {
        mOperations.add(cpo);
    }

    /**
     * Applies and clears the collected operations; returns the uris the inserts made. A batch the
     * provider rejects throws IllegalStateException and keeps its operations.
     */
    public ArrayList<Uri> execute() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (mOperations.isEmpty()) {
            return uris;
        }
        try {
            ContentProviderResult[] results = mResolver.applyBatch(ContactsContract.AUTHORITY, mOperations);
            for (ContentProviderResult result : results) {
                if (result.uri != null) {
                    uris.add(result.uri);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mOperations.clear();
        return uris;
    }
}
