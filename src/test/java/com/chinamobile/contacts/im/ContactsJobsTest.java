package com.chinamobile.contacts.im;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;

import com.chinamobile.FakeContactsProvider;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The jobs of the contacts part, each through the code the screens call. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    private ContentResolver cr;

    @Before
    public void setUp() {
        FakeContactsProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void contactsInTheProviderAreListedInPinyinOrderAndFoundBySearch() {
        FakeContactsProvider.addContact(cr, "张三", "13800138000");
        FakeContactsProvider.addContact(cr, "李四", "139 0013 9000");
        FakeContactsProvider.addContact(cr, "Bob", "15000150000");
        ContactsCache.getInstance().cacheData();
        ContactList list = ContactsCache.getInstance().getContactList();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getName());
        }
        assertEquals(Arrays.asList("Bob", "李四", "张三"), names);

        ContactList found = SearchUtility.searchContactListByNormalPinyin("zs", list, false);
        assertEquals(1, found.size());
        assertEquals("张三", found.get(0).getName());
        assertEquals("13900139000", ContactsCache.getInstance().searchContactByNumber("+8613900139000").getNumber());
    }

    @Test
    public void aCallLogEntryShowsWithItsDetails() {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13800138000");
        call.put(CallLog.Calls.DATE, 1700000000000L);
        call.put(CallLog.Calls.DURATION, 65);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        cr.insert(CallLog.Calls.CONTENT_URI, call);
        cr.insert(CallLog.Calls.CONTENT_URI, call);

        ArrayList calls = ContactAccessor.getInstance().loadCallLogs(RuntimeEnvironment.getApplication(), -1);
        assertEquals(1, calls.size());
        CallerInfoQuery ciq = (CallerInfoQuery) calls.get(0);
        assertEquals("13800138000", ciq.getNumber());
        assertEquals(CallLog.Calls.MISSED_TYPE, ciq.getCallType());
        assertEquals(65, ciq.getDuration());
    }

    @Test
    public void aMessageComposedToANumberLeavesThroughTheRadio() {
        // What a phone with a SIM has: the SMS service, answering with its preferred subscription.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public int getPreferredSmsSubscription() { return 1; }

            @Override
            public android.os.IBinder asBinder() { return new android.os.Binder(); }
        });
        ApplicationUtils.sendSms(RuntimeEnvironment.getApplication(), Arrays.asList("13800138000"), "你好");
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800138000", sent.getDestinationAddress());
        assertEquals("你好", sent.getText());
    }
}
