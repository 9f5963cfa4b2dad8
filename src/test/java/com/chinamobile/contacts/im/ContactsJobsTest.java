package com.chinamobile.contacts.im;

import static com.raldara.ms.ui.MsCoreTestSupport.dialogText;
import static com.raldara.ms.ui.MsCoreTestSupport.login;
import static com.raldara.ms.ui.MsCoreTestSupport.passwordLogin;
import static com.raldara.ms.ui.MsCoreTestSupport.tap;
import static com.raldara.ms.ui.MsCoreTestSupport.text;
import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.chinamobile.FakeContactsProvider;
import com.chinamobile.contacts.im.call.data.MarkNumberInfoCache;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;
import com.chinamobile.contacts.im.call.view.CallLogsActivity;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.ContactsListActivity;
import com.chinamobile.contacts.im.contacts.MerchantsListActivity;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;
import com.chinamobile.contacts.im.mms2.view.RecipientsEditor;
import com.evrovan.config.ServerConfig;
import com.evrovan.hmt.sdk.manager.HmtSdkManager;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.SplashActivity;
import com.raldara.ms.ui.business.AuxiliaryNumberAddActivity;
import com.raldara.ms.ui.business.ColorRingOrderActivity;
import com.raldara.ms.ui.service.MyBizProcActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import standin.numbers.LookupServer;

import static org.robolectric.Shadows.shadowOf;

/** The jobs of the contacts part, each through the code the screens call. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /** How far the main looper's clock moves on each round of a wait: the frames and tasks due by then run. */
    private static final Duration STEP = Duration.ofMillis(100);

    static {
        MsCoreTestSupport.SERVER.port();
    }

    private ContentResolver cr;

    @Before
    public void setUp() throws InterruptedException {
        // A main screen an earlier case left open must not post its start-up dialogs into this one.
        MsCoreTestSupport.freshStart();
        FakeContactsProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The next case is another phone and user: logged out, its contacts read anew. */
    @After
    public void anotherPhone() {
        BjApplication.userInfo.clear();
        BjApplication.auxiliaryNumbers = null;
        ContactsCache.getInstance().stopLoading();
        ContactsCache.getInstance().onContentChange(0);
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
    public void aMessageWrittenToTwoChosenContactsLeavesForBoth() throws Exception {
        FakeContactsProvider.addContact(cr, "张三", "13812345678");
        FakeContactsProvider.addContact(cr, "李四", "13912345678");
        FakeContactsProvider.addContact(cr, "王五", "15011122233");
        // What a phone with a SIM has: the SMS service, answering with its preferred subscription.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public int getPreferredSmsSubscription() { return 1; }

            @Override
            public android.os.IBinder asBinder() { return new android.os.Binder(); }
        });
        // A user without auxiliary numbers, so 短信 writes from the own number.
        passwordLogin("13800000002", "654321");
        waitFor(() -> BjApplication.userInfo.token.length() > 0);
        ContactsListActivity list = contactsList();

        tap(row(list, "张三").findViewById(R.id.contact_item));
        tap(row(list, "张三").findViewById(R.id.send_sms));
        CreateMmsActivity compose = Robolectric.buildActivity(CreateMmsActivity.class, started(CreateMmsActivity.class)).setup().get();
        waitFor(STEP, () -> text(compose.findViewById(R.id.top)).contains("张三"));

        // The second recipient is found in the selector by parts of the number, typed one after another.
        tap(compose.findViewById(R.id.add_recipients));
        ShadowActivity.IntentForResult selecting = shadowOf(compose).getNextStartedActivityForResult();
        ContactSelectionActivity select = Robolectric.buildActivity(ContactSelectionActivity.class, selecting.intent).setup().get();
        ListView found = (ListView) select.findViewById(R.id.contact_list);
        waitFor(STEP, () -> text(found).contains("王五"));
        EditText search = (EditText) select.findViewById(R.id.contact_search_bar);
        search.setText("150111");
        waitFor(STEP, () -> text(found).contains("王五") && !text(found).contains("李四"));
        search.setText("1391");
        waitFor(STEP, () -> text(found).contains("李四") && !text(found).contains("王五"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        tap(select.findViewById(R.id.selection_ok));
        shadowOf(compose).receiveResult(selecting.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(STEP, () -> text(compose.findViewById(R.id.top)).contains("李四"));

        ((EditText) compose.findViewById(R.id.embedded_text_editor)).setText("周六聚餐");
        tap(compose.findViewById(R.id.send_button));
        // The radio's stand-in keeps only the last message it was given: the text, to one of the two.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("周六聚餐", sent.getText());
        assertTrue(Arrays.asList("13812345678", "13912345678").contains(sent.getDestinationAddress()));
    }

    @Test
    public void aContactFoundByTypingInTheRecipientsFieldShowsAsARecipient() {
        FakeContactsProvider.addContact(cr, "张三", "13812345678");
        FakeContactsProvider.addContact(cr, "李四", "13912345678");
        ContactsCache.getInstance().cacheData();
        CreateMmsActivity compose = Robolectric.buildActivity(CreateMmsActivity.class,
                CreateMmsActivity.createNewIntent(RuntimeEnvironment.getApplication(), null, -1)).setup().get();
        RecipientsEditor recipients = (RecipientsEditor) compose.findViewById(R.id.recipients_editor);
        recipients.requestInputFocus(true);
        recipients.getText().append("139");
        ListView found = (ListView) compose.findViewById(R.id.mms_contact_list);
        waitFor(STEP, () -> text(found).contains("李四"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(text(compose.findViewById(R.id.top)).contains("李四"));
    }

    @Test
    public void theTitleOfTheContactListChoosesBetweenTheOwnContactsAndTheCompanyDirectory() {
        FakeContactsProvider.addContact(cr, "张三", "13800138000");
        ContactsListActivity list = contactsList();
        TextView title = (TextView) list.findViewById(R.id.iab_drop_down);

        choose(list, "企业黄页");
        assertEquals("企业黄页", title.getText().toString());
        waitFor(() -> "企业搜索".equals(((EditText) list.findViewById(R.id.contact_search_bar)).getHint().toString()));
        // 正在加载… stands over the screen until the directory is in.
        waitFor(() -> dialogText().isEmpty());
        choose(list, "个人通讯录");
        assertEquals("个人通讯录", title.getText().toString());
        waitFor(STEP, () -> text(list.findViewById(R.id.contact_list)).contains("张三"));
    }

    @Test
    public void aSearchTypedWhileTheContactsAreAnsweredAgainFindsItsContact() {
        FakeContactsProvider.addContact(cr, "张三", "13800138000");
        FakeContactsProvider.addContact(cr, "李四", "13900139000");
        ContactsListActivity list = contactsList();
        View rows = list.findViewById(R.id.contact_list);
        ContactsCache.getInstance().startLoading();
        waitFor(STEP, () -> text(rows).contains("13900139000"));
        ((EditText) list.findViewById(R.id.contact_search_bar)).setText("zs");
        // What another screen's start does before the search is back: the loaded cache answers its listeners at once.
        ContactsCache.getInstance().startLoading();
        waitFor(STEP, () -> text(rows).contains("张三") && !text(rows).contains("李四"));
    }

    @Test
    public void aSearchInTheCompanyDirectoryLeavesTheTradesCompaniesAsTheyWere() {
        FakeContactsProvider.addContact(cr, "张三", "13800138000");
        ContactsListActivity list = contactsList();
        choose(list, "企业黄页");
        waitFor(STEP, () -> dialogText().isEmpty() && text(list.getWindow().getDecorView()).contains("中餐"));
        tap(list.findViewById(R.id.tv2));
        Intent trade = started(MerchantsListActivity.class);
        MerchantsListActivity companies = Robolectric.buildActivity(MerchantsListActivity.class, trade).setup().get();
        View shown = companies.getWindow().getDecorView();
        waitFor(STEP, () -> dialogText().isEmpty() && text(shown).contains("京味饭庄"));

        EditText search = (EditText) companies.findViewById(R.id.contact_search_bar);
        search.setText("快乐");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(STEP, () -> dialogText().isEmpty() && text(shown).contains("快乐快餐"));
        tap(companies.findViewById(R.id.contact_search_del_btn));
        assertTrue(text(shown), text(shown).contains("京味饭庄") && !text(shown).contains("快乐快餐"));

        // Left again at once, while its companies still load.
        Robolectric.buildActivity(MerchantsListActivity.class, trade).create().destroy();
        waitFor(() -> dialogText().isEmpty());
    }

    @Test
    public void aNumberMarkedByTheLookUpShowsItsMarkInTheCallLog() throws Exception {
        LookupServer numbers = new LookupServer(0);
        numbers.start();
        System.setProperty("numbers.host", "127.0.0.1:" + numbers.getPort());
        call("13800000001");

        // A new process on a slow phone: the look-up library's set-up comes 3 s late, and 跳过 is tapped at once.
        // No thread dies, and the library brings its local data up to date from the server once it is ready.
        newLookUpLibrary(numbers, 3000);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> died = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        tap(Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.loginwaittime));
        waitFor(() -> !died.isEmpty() || numbers.getReports().contains("kNumberInfoDef=2"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", died.toString());

        // The call log shows the marks.
        ActivityController<CallLogsActivity> calls = Robolectric.buildActivity(CallLogsActivity.class).setup();
        View rows = calls.get().findViewById(R.id.calllogs_list);
        waitFor(STEP, () -> text(rows).contains("13800000001\n被35人标记为骚扰电话"));

        // A call while the user is away from the call log: back there, it shows marked too.
        calls.pause();
        call("95555");
        calls.resume();
        waitFor(STEP, () -> text(rows).contains("95555\n招商银行"));
    }

    @Test
    public void theCallLogsBusinessMenuOpensTheBusiness() throws Exception {
        // A new start: the business list is not in yet.
        BjApplication.businessItems = new ArrayList();
        Robolectric.buildActivity(SplashActivity.class).setup();
        login("13800000001", "123456");
        CallLogsActivity calls = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        waitFor(() -> !BjApplication.businessItems.isEmpty());

        // The first tap opens the business, under its name.
        menu(calls, 1);
        Robolectric.buildActivity(MyBizProcActivity.class, started(MyBizProcActivity.class)).setup();
        View ring = Robolectric.buildActivity(ColorRingOrderActivity.class, started(ColorRingOrderActivity.class))
                .setup().get().getWindow().getDecorView();
        assertTrue(text(ring), text(ring).startsWith("彩铃\n"));

        // 副号码 shows the numbers the user holds.
        menu(calls, 3);
        View aux = Robolectric.buildActivity(AuxiliaryNumberAddActivity.class, started(AuxiliaryNumberAddActivity.class))
                .setup().get().getWindow().getDecorView();
        waitFor(STEP, () -> text(aux).contains("副号码1\n13800000002"));
    }

    @Test
    public void aClosedCallLogIsNoLongerToldOfContactUpdates() throws Exception {
        ActivityController<CallLogsActivity> calls = Robolectric.buildActivity(CallLogsActivity.class).setup();
        Field listeners = Contact.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);

        calls.pause().stop().destroy();

        assertFalse(((java.util.Set<?>) listeners.get(null)).contains(calls.get()));
    }

    /** A call from the number in the phone's call log, now. */
    private void call(String number) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        cr.insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The look-up library as a new process finds it, pointed at the stand-in, its set-up thread busy for the time first. */
    private static void newLookUpLibrary(LookupServer numbers, long busy) throws Exception {
        set(MarkNumberInfoCache.class, "mNumberInfoCache", null);
        set(HmtSdkManager.class, "instance", null);
        ServerConfig.primaryHost = "127.0.0.1:" + numbers.getPort();
        Constructor<ServerConfig> config = ServerConfig.class.getDeclaredConstructor();
        config.setAccessible(true);
        set(ServerConfig.class, "INSTANCE", config.newInstance());
        Field pool = HmtSdkManager.class.getDeclaredField("mPool");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(HmtSdkManager.getInstance())).submit(() -> {
            Thread.sleep(busy);
            return null;
        });
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Taps the entry of the call log's business menu. */
    private static void menu(CallLogsActivity calls, int entry) {
        tap(calls.findViewById(R.id.iab_btn1));
        ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_list);
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
    }

    /** The contacts part as its launcher shortcut starts it, with the phone's contacts listed. */
    private static ContactsListActivity contactsList() {
        // What the contacts observer tells the cache when the phone's contacts change.
        ContactsCache.getInstance().onContentChange(0);
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(STEP, () -> text(list.findViewById(R.id.contact_list)).contains("张三"));
        return list;
    }

    /** Taps the title of the contact list and chooses an entry of the list it drops down. */
    private static void choose(ContactsListActivity list, String entry) {
        tap(list.findViewById(R.id.iab_drop_down));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) pop.getContentView().findViewById(R.id.pop_list);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (text(entries.getChildAt(i)).equals(entry + "\n")) {
                entries.performItemClick(entries.getChildAt(i), i, i);
            }
        }
        waitFor(() -> !pop.isShowing());
    }

    private static View row(ContactsListActivity list, String name) {
        ListView rows = (ListView) list.findViewById(R.id.contact_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i)).startsWith(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed: " + text(rows));
    }

    /** The next screen of the given kind that the app starts, once the tasks due have run. */
    private static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(STEP, () -> next[0] != null && screen.getName().equals(next[0].getComponent().getClassName())
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }
}
