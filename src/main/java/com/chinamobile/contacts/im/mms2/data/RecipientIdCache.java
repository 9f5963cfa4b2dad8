package com.chinamobile.contacts.im.mms2.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The addresses behind the recipient ids of the message threads, read from the canonical address
 * table of the messaging provider and kept for the process. m139ThreadsList holds the threads
 * that talk to a 139 mailbox.
 */
public class RecipientIdCache {
    private static final Uri ALL_CANONICAL = Uri.parse("content://mms-sms/canonical-addresses");
    private static final HashMap<Long, String> sCache = new HashMap<Long, String>();
    public static final ArrayList m139ThreadsList = new ArrayList();

    public static synchronized void fill(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ALL_CANONICAL, new String[] { "_id", "address" }, null, null, null);
            while (c != null && c.moveToNext()) {
                sCache.put(c.getLong(0), c.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The addresses of the space separated recipient ids, joined by ";". */
    public static synchronized String getAddresses(Context context, String spaceSepIds) {
        if (TextUtils.isEmpty(spaceSepIds)) {
            return "";
        }
        ArrayList<String> numbers = new ArrayList<String>();
        for (String id : spaceSepIds.trim().split(" ")) {
            long key = Long.parseLong(id);
            if (!sCache.containsKey(key)) {
                fill(context);
            }
            String number = sCache.get(key);
            if (number != null) {
                numbers.add(number);
            }
        }
        return TextUtils.join(";", numbers);
    }
}
