package com.chinamobile.contacts.im.mms2.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Threads;

import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.HashSet;

/**
 * A message thread: its recipients and its thread id in the messaging provider. A new
 * conversation has thread id 0 until ensureThreadId asks the provider for one.
 */
public class Conversation {
    private static final String TAG = "Conversation";
    public static final Uri sAllThreadsUri = Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
    private static final String[] ALL_THREADS_PROJECTION = { Threads._ID, Threads.RECIPIENT_IDS, Threads.MESSAGE_COUNT };

    private final Context mContext;
    private long mThreadId;
    private ContactList mRecipients = new ContactList();
    private int mMessageCount;
    private boolean mHasDraft;
    private int mUnreadCount;

    private Conversation(Context context) {
        mContext = context;
    }

    public static Conversation createNew(Context context) {
        return new Conversation(context);
    }

    /** The thread with this id; with allowQuery its recipients and message count are read. */
    public static Conversation get(Context context, long threadId, boolean allowQuery) {
        Conversation conv = new Conversation(context);
        conv.mThreadId = threadId;
        if (allowQuery && threadId > 0) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(sAllThreadsUri, ALL_THREADS_PROJECTION,
                        Threads._ID + "=?", new String[] { String.valueOf(threadId) }, null);
                if (c != null && c.moveToFirst()) {
                    conv.fill(c);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "thread " + threadId + ": " + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return conv;
    }

    /** The conversation with these recipients; with allowQuery its existing thread is looked up. */
    public static Conversation get(Context context, ContactList recipients, boolean allowQuery) {
        Conversation conv = new Conversation(context);
        conv.mRecipients = recipients;
        if (allowQuery) {
            conv.ensureThreadId();
        }
        return conv;
    }

    /** From an sms:/smsto: uri its numbers, from a thread uri its thread. */
    public static Conversation get(Context context, Uri uri, boolean allowQuery) {
        String scheme = uri.getScheme();
        if ("sms".equals(scheme) || "smsto".equals(scheme) || "mms".equals(scheme) || "mmsto".equals(scheme)) {
            String numbers = uri.getSchemeSpecificPart();
            int query = numbers.indexOf('?');
            return get(context, ContactList.getByNumbers(Uri.decode(query < 0 ? numbers : numbers.substring(0, query)),
                    allowQuery, true), allowQuery);
        }
        try {
            return get(context, ContentUris.parseId(uri), allowQuery);
        } catch (Exception e) {
            return createNew(context);
        }
    }

    /** A row of the thread list. */
    public static Conversation from(Context context, Cursor cursor) {
        Conversation conv = new Conversation(context);
        conv.fill(cursor);
        return conv;
    }

    private void fill(Cursor c) {
        mThreadId = c.getLong(c.getColumnIndexOrThrow(Threads._ID));
        int countIndex = c.getColumnIndex(Threads.MESSAGE_COUNT);
        mMessageCount = countIndex < 0 ? 0 : c.getInt(countIndex);
        String ids = c.getString(c.getColumnIndexOrThrow(Threads.RECIPIENT_IDS));
        mRecipients = ContactList.getByNumbers(RecipientIdCache.getAddresses(mContext, ids), false, true);
    }

    public synchronized long getThreadId() {
        return mThreadId;
    }

    /** The thread id, asked of the provider (and created there) when there is none yet. */
    public synchronized long ensureThreadId() {
        if (mThreadId <= 0 && !mRecipients.isEmpty()) {
            HashSet<String> numbers = new HashSet<String>();
            for (Contact c : mRecipients) {
                numbers.add(c.getNumber());
            }
            try {
                mThreadId = Threads.getOrCreateThreadId(mContext, numbers);
            } catch (Exception e) {
                LogUtils.e(TAG, "no thread for " + numbers + ": " + e);
            }
        }
        return mThreadId;
    }

    public synchronized void clearThreadId() {
        mThreadId = 0;
    }

    public synchronized ContactList getRecipients() {
        return mRecipients;
    }

    /** New recipients belong to another thread, so the thread id is dropped. */
    public synchronized void setRecipients(ContactList list) {
        mRecipients = list;
        mThreadId = 0;
    }

    public synchronized int getMessageCount() {
        return mMessageCount;
    }

    public synchronized void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public synchronized void setDraftState(boolean hasDraft) {
        mHasDraft = hasDraft;
    }
}
