package com.chinamobile.icloud.im.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.chinamobile.FakeContactsProvider;
import com.chinamobile.contacts.im.utils.NetworkUtilities;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.contacts.SyncServer;

/** A backup sends the local contacts to the sync server; a restore into an empty phone brings them back. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private SyncServer server;
    private ContentResolver cr;
    private Auth signedIn;

    @Before
    public void setUp() throws Exception {
        server = new SyncServer(0);
        HttpUtils.setSyncUrl(server.syncUrl());
        FakeContactsProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContactManager.init(RuntimeEnvironment.getApplication());
        signedIn = HttpUtils.authenticate(RuntimeEnvironment.getApplication(), 6, "13800138000", "123456", new ConnObservable());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean sync(int action) throws Exception {
        Listener l = new Listener(action, signedIn.getSession());
        ContactManager.getInstance().syncContacts(l);
        assertTrue("sync ended", l.done.await(30, TimeUnit.SECONDS));
        // The outcome is told before the sync thread lets go of the manager; the next sync waits for it.
        l.thread.join(30000);
        return l.ok;
    }

    @Test
    public void backupThenRestoreIntoAnEmptyPhoneBringsTheContactsBack() throws Exception {
        assertNull("a wrong password gets no session", HttpUtils.authenticate(RuntimeEnvironment.getApplication(), 6,
                "13800138000", "654321", new ConnObservable()).getSession());
        long zhang = FakeContactsProvider.addContact(cr, "张三", "13800138000");
        // 王五 was deleted on the phone (its account removes it at its next sync); 张三 has a mail of a type of its own.
        long wang = FakeContactsProvider.addContact(cr, "王五", "15000150000");
        FakeContactsProvider.addContact(cr, "李四", "13900139000");
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        cr.update(ContactsContract.RawContacts.CONTENT_URI, deleted, "_id=" + wang, null);
        ContentValues mail = new ContentValues();
        mail.put("raw_contact_id", zhang);
        mail.put("mimetype", "vnd.android.cursor.item/email_v2");
        mail.put("data1", "zhang@example.com");
        mail.put("data2", 0);
        cr.insert(ContactsContract.Data.CONTENT_URI, mail);
        assertTrue(sync(ContactManager.CONTACT_UPLOAD));
        assertEquals(2, server.storedCount("13800138000"));

        cr.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        assertTrue(sync(ContactManager.CONTACT_DOWNLOAD));
        Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
                "mimetype='vnd.android.cursor.item/phone_v2'", null, "data1");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("13800138000", c.getString(0));
        c.close();
        c = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" }, "mimetype='vnd.android.cursor.item/email_v2'", null, null);
        assertTrue(c.moveToFirst());
        assertEquals("zhang@example.com", c.getString(0));
        c.close();
    }

    @Test
    public void aRestoreThatThePhoneRefusesToWriteIsToldAsAFailure() throws Exception {
        FakeContactsProvider.addContact(cr, "张三", "13800138000");
        assertTrue(sync(ContactManager.CONTACT_UPLOAD));
        Robolectric.setupContentProvider(RefusingProvider.class, ContactsContract.AUTHORITY);
        assertFalse(sync(ContactManager.CONTACT_DOWNLOAD));
    }

    @Test
    public void aChineseNamePostedAsJsonReachesTheServerUnchanged() throws Exception {
        String url = server.syncUrl(), session = signedIn.getSession();
        NetworkUtilities.connServerForResult(RuntimeEnvironment.getApplication(), url, new JSONObject().put("method", "contact/sync")
                .put("params", new JSONObject().put("session", session).put("sync_mode", "i")
                        .put("items", new JSONObject().put("1", new JSONObject().put("name", "张三")))));
        assertTrue(HttpUtils.HttpPost(RuntimeEnvironment.getApplication(), url,
                "{\"method\":\"contact/sync\",\"params\":{\"session\":\"" + session + "\",\"sync_mode\":\"o\"}}").contains("张三"));
    }

    /** A contacts provider that rejects every batch, as a full or locked store does. */
    public static class RefusingProvider extends FakeContactsProvider {
        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
            throw new OperationApplicationException("refused");
        }
    }

    /** What the host hands the sync engine: the account and the action, and the outcome it is told. */
    static class Listener implements ContactManager.SyncListener {
        final CountDownLatch done = new CountDownLatch(1);
        final Auth auth = new Auth();
        int action;
        boolean ok;
        Thread thread;

        Listener(int action, String session) {
            this.action = action;
            auth.setSession(session);
            auth.setUserId("u1");
            auth.setDeviceId("d1");
            auth.setChannelId("test");
        }

        public int getAction() { return action; }
        public void setAction(int action) { this.action = action; }
        public String getFrom() { return "test"; }
        public Auth getAuth() { return auth; }
        public String getAuthToken() { return null; }
        public void onExecuting(Auth auth, int action) { }
        public void onProgress(Auth auth, int dataSize, int processCount, int state) { }
        public void onPreExecuteAuthSession(Auth auth) { }
        public void onAuthSession(Auth auth, boolean isOnline) { }
        public void onPreAck(Auth auth) { }
        public void onAck(Auth auth, String ackInfo) { }
        public void onSync(Auth auth, int action, boolean isok) { ok = isok; thread = Thread.currentThread(); done.countDown(); }
        public void onThrowException(Auth auth, int action, Exception e) { thread = Thread.currentThread(); done.countDown(); }
        public void isRuning(Auth auth) { }
        public void httpResponseText(String url, String jsonMap) { }
        public String getUser_2() { return null; }
    }
}
