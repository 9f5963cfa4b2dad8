package com.raldara.ms.ui.business;

import static com.raldara.ms.ui.MsCoreTestSupport.clickInDialog;
import static com.raldara.ms.ui.MsCoreTestSupport.dialogText;
import static com.raldara.ms.ui.MsCoreTestSupport.find;
import static com.raldara.ms.ui.MsCoreTestSupport.login;
import static com.raldara.ms.ui.MsCoreTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.service.PackOrBusListActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.appserver.AppServer;

/**
 * The business screens' jobs against the app server stand-in. The stand-in is shared with the
 * other tests of the sandbox, so the jobs change only businesses that nobody else counts on (an
 * order also takes its fee from the balance: a test that shows the balance resets the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class BusinessJobsTest {

    /** Started, and named to the app, before the first request. */
    private static final AppServer SERVER = MsCoreTestSupport.SERVER;

    @Before
    public void setUp() {
        DialogUtil.dismissAll();
    }

    @After
    public void tearDown() {
        BjApplication.userInfo.clear();
        BjApplication.setLoggedIn(false);
    }

    /** The businesses the stand-in holds as ordered for a number. */
    private static Map<?, ?> ordered(String misdn) {
        return (Map<?, ?>) MsCoreTestSupport.serverUser(misdn, "ordered");
    }

    private static View inScreen(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean dialogShows(String text) {
        return dialogText().contains(text);
    }

    @Test
    public void aConfirmedOrderReachesTheServerAndTheScreenShowsIt() throws Exception {
        login("13800000001", "123456");
        ordered("13800000001").remove("111004022748");
        MailBox139OrderActivity screen = Robolectric.buildActivity(MailBox139OrderActivity.class,
                new Intent().putExtra("name", "139邮箱").putExtra("bizcode", "111004022748")).setup().get();

        inScreen(screen, "立即订购").performClick();
        clickInDialog("确定");

        MsCoreTestSupport.waitFor(() -> dialogShows(screen.getString(R.string.client_msg_yewu_dinggou_success)));
        assertTrue(ordered("13800000001").containsKey("111004022748"));
    }

    @Test
    public void theCallReminderOfTheBusinessListIsRoutedByItsCodeToItsOrderScreenAndOrdered() throws Exception {
        login("13800000001", "123456");
        ordered("13800000001").remove("111002000214");
        PackOrBusListActivity list = Robolectric.buildActivity(PackOrBusListActivity.class, new Intent()
                .putExtra("title", "套餐与业务").putExtra("url", SERVER.baseUrl() + "/app/packOrBusList")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list loads half a second after it opens
        MsCoreTestSupport.waitFor(() -> inScreen(list, "来电提醒") != null);
        // the list's one type "2" entry holds two sub-types, each shown under its own header
        assertTrue(inScreen(list, "流量包") != null && inScreen(list, "套餐") != null);

        ((View) inScreen(list, "来电提醒").getParent()).performClick();
        Intent next = waitForStart(list);
        assertEquals(CallReminderOrderActivity.class.getName(), next.getComponent().getClassName());
        CallReminderOrderActivity screen = Robolectric.buildActivity(CallReminderOrderActivity.class, next).setup().get();
        inScreen(screen, "立即订购").performClick();
        clickInDialog("确定");

        MsCoreTestSupport.waitFor(() -> dialogShows(screen.getString(R.string.client_msg_yewu_dinggou_success)));
        assertTrue(ordered("13800000001").containsKey("111002000214"));
    }

    @Test
    public void aRefusedOrderShowsTheServersReason() throws Exception {
        login("13800000001", "123456");
        ColorPrintingOrderActivity screen = Robolectric.buildActivity(ColorPrintingOrderActivity.class,
                new Intent().putExtra("name", "4G飞享套餐").putExtra("bizcode", "100003")).setup().get();

        inScreen(screen, "立即订购").performClick();
        clickInDialog("确定");

        MsCoreTestSupport.waitFor(() -> dialogShows("您已订购4G飞享套餐58元"));
        assertTrue(dialogShows(screen.getString(R.string.client_msg_dinggou_fail)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aConfirmedUnsubscribeRemovesTheBusinessOnTheServer() throws Exception {
        login("13800000001", "123456");
        ((Map<String, String>) ordered("13800000001")).put("111004022748", "20240601");
        MailBoxUnsubscribeActivity screen = Robolectric.buildActivity(MailBoxUnsubscribeActivity.class,
                new Intent().putExtra("name", "139邮箱").putExtra("bizcode", "111004022748").putExtra("no", "511707"))
                .setup().get();
        MsCoreTestSupport.waitFor(() -> screen.retryCount == 0);

        inScreen(screen, "退订业务").performClick();
        clickInDialog("确定");

        MsCoreTestSupport.waitFor(() -> dialogShows(screen.getString(R.string.client_msg_yewu_tuiding_success)));
        assertFalse(ordered("13800000001").containsKey("111004022748"));
    }

    @Test
    public void theMissedCallLookUpNeedsAnOfferedRangeAndListsTheCalls() throws Exception {
        login("13800000001", "123456");
        CallReminderUnsubscribeActivity screen = Robolectric.buildActivity(CallReminderUnsubscribeActivity.class,
                new Intent().putExtra("name", "来电提醒").putExtra("bizcode", "111002000214")).setup().get();
        MsCoreTestSupport.waitFor(() -> screen.rangeDays == 0);

        screen.selectedRange = "最近2天";
        inScreen(screen, "查询").performClick();
        assertEquals("请选择未接来电查询时间", ShadowToast.getTextOfLatestToast());

        screen.selectedRange = "最近3天";
        inScreen(screen, "查询").performClick();
        MsCoreTestSupport.waitFor(() -> dialogShows("未接来电查询"));
        assertTrue(dialogShows("13800000002"));
    }

    @Test
    public void theShutDownQueryShowsTheNumbersStatus() throws Exception {
        login("13800000001", "123456");
        ShutQueryActivity screen = Robolectric.buildActivity(ShutQueryActivity.class).setup().get();

        inScreen(screen, "查询").performClick();

        MsCoreTestSupport.waitFor(() -> dialogShows("业务提示") && dialogShows("正常在用"));
    }

    @Test
    public void theNumberLookUpShowsWhereTheNumberBelongs() {
        PhoneNumBelongActivity screen = Robolectric.buildActivity(PhoneNumBelongActivity.class).setup().get();

        screen.phoneInput.setText("13800000001");
        inScreen(screen, "查询").performClick();

        MsCoreTestSupport.waitFor(() -> "北京".equals(screen.provinceText.getText().toString()));
        assertEquals("13800000001", screen.phoneText.getText().toString());
        assertEquals("北京", screen.cityText.getText().toString());
    }

    @Test
    public void theNumberLookUpRefusesAnEmptyOrWrongNumberWithItsMessage() {
        PhoneNumBelongActivity screen = Robolectric.buildActivity(PhoneNumBelongActivity.class).setup().get();

        inScreen(screen, "查询").performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull("no request was started", DialogUtil.dialog);

        screen.phoneInput.setText("123");
        inScreen(screen, "查询").performClick();
        MsCoreTestSupport.waitFor(() -> "号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", screen.provinceText.getText().toString());
    }

    @Test
    public void theHallMapLoadsTheHallsThatItsAreaListShows() {
        AppState.userCache = null;
        Robolectric.buildActivity(BusinessMainActivity.class, new Intent().putExtra("maptype", 0)).setup();
        MsCoreTestSupport.waitFor(() -> AppState.userCache.checked);

        MapAreaActivity areas = Robolectric.buildActivity(MapAreaActivity.class,
                new Intent().putExtra("maptype", 0)).setup().get();
        ((View) inScreen(areas, "东城区").getParent()).performClick();
        Intent item = shadowOf(areas).getNextStartedActivity();
        MapItemActivity halls = Robolectric.buildActivity(MapItemActivity.class, item).setup().get();

        assertTrue(inScreen(halls, "东城营业厅") != null);
        assertTrue(inScreen(halls, "地址：示例路1号\n营业时间：09:00-18:00") != null);
    }
}
