package com.raldara.ms.ui.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.data.net.PackOrBusListService;
import com.raldara.ms.ui.entity.ItemListEntity;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.a.AccountItem;
import com.raldara.ms.ui.entity.a.BizInfo;
import com.raldara.ms.ui.entity.new5.SectionEntity;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.appserver.AppServer;

/** The request classes the screens rest on, against the app server stand-in, with encrypted parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class RequestJobsTest {

    /** The sandbox's one server, named to the app before its settings are read. */
    private static final AppServer SERVER = MsCoreTestSupport.SERVER;

    /** Records what the request reports, on whatever thread it reports it. */
    static final class Outcome implements HttpService.DataListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean finished;
        volatile int errorCode;
        volatile String errorMessage;
        volatile Thread reporter;

        @Override
        public void loadDataFinish() {
            finished = true;
            done.countDown();
        }

        @Override
        public void loadDataError(int error, String errorMsg) {
            reporter = Thread.currentThread();
            errorCode = error;
            errorMessage = errorMsg;
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BjApplication.directRequest = false;
        BjApplication.setLoggedIn(false);
        BjApplication.userInfo.clear();
        SERVER.reset();
    }

    /** The password login as LoginManager sends it; on success the session is kept as the login screen keeps it. */
    private LoginEntity login(String misdn, String password) throws Exception {
        LoginEntity user = BjApplication.userInfo;
        String uinfo = URLEncoder.encode(DesCodec.signWithTimestamp(misdn, password), "UTF-8");
        Outcome outcome = new Outcome();
        new WebsitePwdLoginRequest(context, user, outcome, uinfo).request();
        assertTrue(outcome.await().finished);
        if (user.result == 0) {
            user.misdn = misdn;
            BjApplication.setLoggedIn(true);
        }
        return user;
    }

    @Test
    public void passwordLoginGivesATokenOnlyForTheRightPassword() throws Exception {
        LoginEntity wrong = login("13800000001", "000000");
        assertEquals(2, wrong.result);
        assertEquals("服务密码错误", wrong.errorMsg);
        assertEquals("", wrong.token);

        LoginEntity user = login("13800000001", "123456");
        assertEquals(0, user.result);
        assertFalse(user.token.isEmpty());
        assertEquals("GOTONE", user.brand);
    }

    @Test
    public void accountQueryReadsTheBalanceOfTheLoggedInNumber() throws Exception {
        login("13800000002", "654321");
        BizInfo account = new BizInfo();
        Outcome outcome = new Outcome();
        new MyAccountRequest(context, account, outcome).request();
        assertTrue(outcome.await().finished);
        assertEquals(0, account.status);
        assertEquals("12.5", account.amount);
        assertEquals("话费余额", ((AccountItem) account.items.get(0)).label);
        assertEquals("12.50元", ((AccountItem) account.items.get(0)).value);
    }

    @Test
    public void anOrderShowsInTheOrderedListAndTheBalance() throws Exception {
        login("13800000001", "123456");
        Outcome ordered = new Outcome();
        new OrderService(context, ordered, "0", "100002", "511702", 1).requestOrder();
        assertTrue(ordered.await().finished);

        ItemListEntity list = new ItemListEntity();
        Outcome listed = new Outcome();
        new AlreadyOrderedRequest(context, list, listed).isAlreadyOrdered();
        assertTrue(listed.await().finished);
        boolean found = false;
        for (Object item : list.items) {
            found |= "100002".equals(((ServiceItem) item).bizCode);
        }
        assertTrue("the new order is listed", found);

        BizInfo account = new BizInfo();
        Outcome queried = new Outcome();
        new MyAccountRequest(context, account, queried).request();
        assertTrue(queried.await().finished);
        assertEquals("38.6", account.amount);
    }

    @Test
    public void aRefusedOrderReachesTheErrorCallbackWithTheServersText() throws Exception {
        login("13800000001", "123456");
        Outcome outcome = new Outcome();
        new OrderService(context, outcome, "0", "100003", "511703", 1).requestOrder();
        outcome.await();
        assertFalse(outcome.finished);
        assertEquals(10001, outcome.errorCode);
        assertEquals("您已订购4G飞享套餐58元", outcome.errorMessage);
    }

    @Test
    public void aLoginThatCannotReachTheServerReachesTheErrorCallback() throws Exception {
        String server = BjApplication.serverConfig.baseUrl;
        BjApplication.serverConfig.baseUrl = "http://127.0.0.1:1"; // nothing listens there
        try {
            String uinfo = URLEncoder.encode(DesCodec.signWithTimestamp("13800000001", "123456"), "UTF-8");
            Outcome outcome = new Outcome();
            new WebsitePwdLoginRequest(context, BjApplication.userInfo, outcome, uinfo).request();
            assertEquals(1001, outcome.await().errorCode);
            assertEquals(context.getString(R.string.client_msg_nonet), outcome.errorMessage);
        } finally {
            BjApplication.serverConfig.baseUrl = server;
        }
    }

    @Test
    public void aRefusedListReachesOnlyTheErrorCallbackOverTheLastListLoaded() throws Exception {
        SectionEntity loaded = new SectionEntity();
        Outcome listed = new Outcome();
        new PackOrBusListService(context, loaded, SERVER.baseUrl() + "/app/packOrBusList", listed).requestPackOrBusList();
        assertTrue(listed.await().finished);

        // The stand-in always lists, so a path that it refuses (no such number) stands in for a refused list.
        SectionEntity refused = new SectionEntity();
        Outcome outcome = new Outcome();
        new PackOrBusListService(context, refused, SERVER.baseUrl() + "/app/getRandom", outcome).requestPackOrBusList();
        outcome.await().reporter.join(20000); // a success after the error would come on the same thread
        assertFalse(outcome.finished);
        assertEquals(10001, outcome.errorCode);
        assertEquals("该号码不是本网用户", outcome.errorMessage);
        assertEquals(loaded.children.size(), refused.children.size());
    }
}
