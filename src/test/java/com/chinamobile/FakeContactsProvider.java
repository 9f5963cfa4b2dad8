package com.chinamobile;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Test stand-in for the phone's contacts and call log providers: raw_contacts, data (seen joined
 * with its raw contact), groups and calls in an in-memory database.
 */
public class FakeContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeContactsProvider install() {
        FakeContactsProvider p = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(FakeContactsProvider.class, android.provider.CallLog.AUTHORITY);
        return p;
    }

    /** Puts a phone contact with one mobile number into the provider; returns its raw id. */
    public static long addContact(ContentResolver cr, String name, String number) {
        ContentValues raw = new ContentValues();
        raw.put("account_type", "com.example.phone");
        long rawId = Long.parseLong(cr.insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        ContentValues n = new ContentValues();
        n.put("raw_contact_id", rawId);
        n.put("mimetype", "vnd.android.cursor.item/name");
        n.put("data1", name);
        cr.insert(ContactsContract.Data.CONTENT_URI, n);
        ContentValues p = new ContentValues();
        p.put("raw_contact_id", rawId);
        p.put("mimetype", "vnd.android.cursor.item/phone_v2");
        p.put("data1", number);
        p.put("data2", 2);
        cr.insert(ContactsContract.Data.CONTENT_URI, p);
        return rawId;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
                + " account_type TEXT, account_name TEXT, starred INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0,"
                + " version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0, sourceid TEXT, times_contacted INTEGER DEFAULT 0,"
                + " aggregation_mode INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL(data.append(", data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT)").toString());
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, raw_contacts.contact_id AS contact_id, raw_contacts.display_name AS display_name,"
                + " raw_contacts.account_type AS account_type, raw_contacts.account_name AS account_name, raw_contacts.starred AS starred,"
                + " raw_contacts.deleted AS deleted, raw_contacts.sourceid AS sourceid, 0 AS contact_presence, NULL AS contact_status"
                + " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT, account_name TEXT,"
                + " deleted INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 1, version INTEGER DEFAULT 1, sourceid TEXT,"
                + " system_id TEXT, notes TEXT, should_sync INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER,"
                + " type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT, countryiso TEXT,"
                + " geocoded_location TEXT, is_read INTEGER DEFAULT 0, presentation INTEGER DEFAULT 1)");
        return true;
    }

    /** Table written and view read for a uri, and the row id it names, or -1. */
    private static String[] target(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String first = seg.isEmpty() ? "" : seg.get(0);
        String id = seg.size() > 1 && seg.get(seg.size() - 1).matches("\\d+") ? seg.get(seg.size() - 1) : null;
        if (first.equals("raw_contacts")) {
            return new String[] { "raw_contacts", "raw_contacts", id, null };
        } else if (first.equals("data")) {
            String mime = seg.size() > 1 && seg.get(1).equals("phones") ? "vnd.android.cursor.item/phone_v2"
                    : seg.size() > 1 && seg.get(1).equals("emails") ? "vnd.android.cursor.item/email_v2" : null;
            return new String[] { "data", "data_view", id, mime };
        } else if (first.equals("groups")) {
            return new String[] { "groups", "groups", id, null };
        } else if (first.equals("calls")) {
            return new String[] { "calls", "calls", id, null };
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    private static String where(String[] t, String selection) {
        String w = selection;
        if (t[2] != null) {
            w = "_id=" + t[2] + (w == null ? "" : " AND (" + w + ")");
        }
        if (t[3] != null) {
            w = "mimetype='" + t[3] + "'" + (w == null ? "" : " AND (" + w + ")");
        }
        return w;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(t[1]);
        Cursor c = qb.query(db, projection, where(t, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri);
        long id = db.insert(t[0], "_id", values);
        if (t[0].equals("raw_contacts") && !values.containsKey("contact_id")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
        }
        if (t[0].equals("data") && "vnd.android.cursor.item/name".equals(values.getAsString("mimetype"))) {
            String name = values.getAsString("data1");
            if (name == null) {
                name = (values.getAsString("data3") == null ? "" : values.getAsString("data3"))
                        + (values.getAsString("data2") == null ? "" : values.getAsString("data2"));
            }
            ContentValues cv = new ContentValues();
            cv.put("display_name", name);
            db.update("raw_contacts", cv, "_id=?", new String[] { values.getAsString("raw_contact_id") });
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Uri.withAppendedPath(Uri.parse("content://" + uri.getAuthority()), t[0]), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        int n = db.update(t[0], values, where(t, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        int n = db.delete(t[0], where(t, selection), selectionArgs);
        if (t[0].equals("raw_contacts")) {
            db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
