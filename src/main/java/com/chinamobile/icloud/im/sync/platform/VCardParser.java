package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the answers of the sync server. A sync answer is a JSON-RPC result holding the new sync
 * token, the contacts the phone has to add ("add") or change ("update", each with its local
 * "local_id"), the local ids to delete ("delete"), and the server ids the server gave the
 * uploaded contacts ("ids", local id to server id). Contacts are in the form RawContact.toJSONObject
 * writes.
 */
public class VCardParser {
    /** JSON key of each phone type, as RawContact.jsonAppendPhone writes them. */
    private static final Object[][] PHONE_KEYS = { { "mobile", 2 }, { "work_mobile", 17 }, { "home_tel", 1 },
            { "work_tel", 3 }, { "other_tel", 7 }, { "car_tel", 9 }, { "home_fax", 5 }, { "work_fax", 4 },
            { "other_fax", 13 }, { "pager", 6 } };
    /** JSON key of each e-mail type, as RawContact.jsonAppendEmail writes them. */
    private static final Object[][] EMAIL_KEYS = { { "home_mail", 1 }, { "work_mail", 2 }, { "other_mail", 3 },
            { "email", 4 } };

    /** The JSON object in text; text that is no object gives an empty one. */
    public static JSONObject getJsonObj(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getJSONString(String key, JSONObject json) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    /**
     * The fields of a login answer: those of its "result" and, for a refused login, the "code" and
     * "message" of its "error". An answer in "key:value" lines is read line by line.
     */
    public static HashMap<String, String> getLoginMap(String loginText) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(loginText);
            for (String part : new String[] { "result", "error" }) {
                JSONObject obj = json.optJSONObject(part);
                for (Iterator it = obj == null ? null : obj.keys(); it != null && it.hasNext();) {
                    String key = (String) it.next();
                    map.put(key, obj.optString(key));
                }
            }
        } catch (JSONException e) {
            map.putAll(ContactManager.parseResultStatus(loginText));
        }
        return map;
    }

    /** The contacts of a sync answer, or null when the server refused the sync. */
    public static VCardProperty parse(Context context, String response, Auth auth, int syncMode) throws JSONException {
        JSONObject result = getJSONObject("result", getJsonObj(response));
        if (result == null) {
            return null;
        }
        String token = getJSONString("sync_token", result);
        if (token != null) {
            auth.setToken(token);
        }
        VCardProperty property = new VCardProperty();
        property.setNewContacts(readContacts(result.optJSONArray("add"), SyncAction.ADD));
        property.setUpdateContacts(readContacts(result.optJSONArray("update"), SyncAction.REP));
        ArrayList<RawContact> deletes = new ArrayList<RawContact>();
        JSONArray deleteIds = result.optJSONArray("delete");
        for (int i = 0; deleteIds != null && i < deleteIds.length(); i++) {
            RawContact c = new RawContact();
            c.setContactId(deleteIds.getLong(i));
            c.setState(SyncAction.DEL);
            deletes.add(c);
        }
        property.setDeleteContacts(deletes);
        ArrayList<SyncStateInfo> states = new ArrayList<SyncStateInfo>();
        JSONObject ids = result.optJSONObject("ids");
        for (Iterator it = ids == null ? null : ids.keys(); it != null && it.hasNext();) {
            String local = (String) it.next();
            SyncStateInfo state = new SyncStateInfo();
            state.setContactId(Long.parseLong(local));
            state.setServerContactId(ids.getLong(local));
            state.setState(SyncAction.SeverADD);
            states.add(state);
        }
        property.setServerStates(states);
        return property;
    }

    private static ArrayList<RawContact> readContacts(JSONArray array, SyncAction state) throws JSONException {
        ArrayList<RawContact> list = new ArrayList<RawContact>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(readContact(array.getJSONObject(i), state));
        }
        return list;
    }

    /** The contact written by RawContact.toJSONObject: name, phones and e-mail addresses. */
    static RawContact readContact(JSONObject json, SyncAction state) {
        RawContact contact = new RawContact();
        contact.setState(state);
        contact.setServerContactId(json.optLong("contact_id"));
        contact.setContactId(json.optLong("local_id"));
        if (json.has("name") || json.has("family_name") || json.has("given_name")) {
            StructuredNameKind name = contact.getStructuredName();
            name.setDisplayName(json.optString("name", null));
            name.setFamilyName(json.optString("family_name", null));
            name.setGivenName(json.optString("given_name", null));
            name.setMiddleName(json.optString("middle_name", null));
            name.setNickName(json.optString("nick_name", null));
            name.setPrefix(json.optString("prefix", null));
            name.setSuffix(json.optString("suffix", null));
        }
        List<PhoneKind> phones = new ArrayList<PhoneKind>();
        for (Object[] key : PHONE_KEYS) {
            JSONArray values = json.optJSONArray((String) key[0]);
            for (int i = 0; values != null && i < values.length(); i++) {
                PhoneKind phone = new PhoneKind();
                phone.setType((Integer) key[1]);
                phone.setValue(values.optString(i));
                phones.add(phone);
            }
        }
        contact.setPhones(phones);
        List<EmailKind> emails = new ArrayList<EmailKind>();
        for (Object[] key : EMAIL_KEYS) {
            JSONArray values = json.optJSONArray((String) key[0]);
            for (int i = 0; values != null && i < values.length(); i++) {
                EmailKind email = new EmailKind();
                email.setType((Integer) key[1]);
                email.setValue(values.optString(i));
                emails.add(email);
            }
        }
        contact.setEmails(emails);
        return contact;
    }
}
