package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;

/**
 * Tables of the sync state provider: for each user, which local raw contact stands for which
 * contact on the sync server and at which version it was last synced; and the versions of the
 * groups at the last sync.
 */
public final class SyncStateContract {
    public static final String AUTHORITY = "com.chinamobile.icloud.im.sync";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /** Columns raw_contact_id, server_id, userid, version. */
    public static final class SyncState {
        public static final String TABLE = "sync_state";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);
    }

    /** Columns _id (the group id) and version. */
    public static final class GroupState {
        public static final String TABLE = "group_state";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);
    }
}
