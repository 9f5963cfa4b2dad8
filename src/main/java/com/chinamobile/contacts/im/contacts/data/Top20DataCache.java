/*
 * Keeps a copy on disk of up to the first 20 contacts of a list, so they can be reloaded into one
 * shared in-memory list. getInstance creates the single instance from the application context on
 * first use, and the constructor calls the inherited refresh(). saveData writes an app-private
 * file holding a JSON array of per-contact JSON strings, or deletes that file when given nothing.
 * cacheData empties the list, then rebuilds it from that file. The list is created on demand by
 * initList, so every accessor returns a non-null list.
 */
package com.chinamobile.contacts.im.contacts.data;

import android.content.Context;

import cn.richinfo.util.JsonParser;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Top20DataCache extends CacheLoader {
    private static final String FILE_NAME = "contact_list_data.dat";

    /**
     * Set on the first getInstance call and reused by every later call.
     */
    private static Top20DataCache mTop20DataCache = null;

    /**
     * The list that both getContactList and getDataList return; cacheData and clearCache fill and
     * empty it in place.
     */
    private ContactList mContactList;

    private Top20DataCache(Context context) {
        mContext = context;
        refresh();
    }

    public static Top20DataCache getInstance() {
        if (mTop20DataCache == null) {
            init(BjApplication.getAppContext());
        }
        return mTop20DataCache;
    }

    private static void init(Context context) {
        mTop20DataCache = new Top20DataCache(context);
    }

    private void initList() {
        if (mContactList == null) {
            mContactList = new ContactList();
        }
    }

    @Override
    public void cacheData() {
        // Emptied first, so a missing file (FileNotFoundException before any add) leaves an empty
        // list rather than stale entries.
        clearCache();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_NAME);
            // The whole file is read in one call into a buffer sized by available(), then decoded
            // with the platform charset, the same charset getBytes() uses in saveData.
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);
            String result = new String(buffer);

            JSONArray jsonArr = new JSONArray(result);

            for (int i = 0; i < jsonArr.length(); i++) {
                // Null slots are skipped; each element is a JSON string that is turned back into
                // an object before SimpleContact.parser builds the contact.
                if (!jsonArr.isNull(i)) {
                    SimpleContact simpleContact = SimpleContact.parser(JsonParser.convertToJson(jsonArr.getString(i)));
                    mContactList.add(simpleContact);
                }
            }

            fis.close();

            // Runs once, after every parsed contact has been added.
            mContactList.createCache();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clearCache() {
        initList();
        mContactList.clear();
    }

    public ContactList getContactList() {
        initList();
        return mContactList;
    }

    @Override
    public ArrayList getDataList() {
        initList();
        return mContactList;
    }

    /**
     * Writes at most 20 contacts in list order: 35 contacts write the first 20, and 7 contacts
     * write all 7. A null or empty list clears memory and deletes the file, so the next cacheData
     * ends with an empty list.
     */
    public void saveData(ContactList contacts) {
        if (contacts != null && !contacts.isEmpty()) {
            int count = 20;

            if (contacts.size() <= 20) {
                count = contacts.size();
            }
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < count; i++) {
                jsonArr.put(contacts.get(i).toJsonString());
            }
            FileOutputStream fos;

            try {
                // MODE_PRIVATE replaces any earlier file contents rather than appending.
                fos = mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                fos.write(jsonArr.toString().getBytes());
                if (fos != null) {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            clearCache();
            File oldFile = mContext.getFileStreamPath(FILE_NAME);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
    }
}
