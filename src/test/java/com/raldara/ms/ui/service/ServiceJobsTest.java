package com.raldara.ms.ui.service;

import static com.raldara.ms.ui.MsCoreTestSupport.clickInDialog;
import static com.raldara.ms.ui.MsCoreTestSupport.dialogText;
import static com.raldara.ms.ui.MsCoreTestSupport.find;
import static com.raldara.ms.ui.MsCoreTestSupport.login;
import static com.raldara.ms.ui.MsCoreTestSupport.tap;
import static com.raldara.ms.ui.MsCoreTestSupport.tapAfterASecond;
import static com.raldara.ms.ui.MsCoreTestSupport.text;
import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.entity.a.NativePageItem;
import com.raldara.ms.ui.flow.ChangePackageActivity;
import com.raldara.ms.ui.flow.FlowQueryActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OpenFamilyFusionService;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The service screens' jobs (account, bills, packages, businesses, broadband, family, points, recharge) against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class ServiceJobsTest {

    /** How far the main looper's clock moves on each round of a wait: the screens load what they post with a delay. */
    private static final Duration STEP = Duration.ofMillis(100);

    @Before
    public void setUp() throws Exception {
        MsCoreTestSupport.SERVER.reset();
        DialogUtil.dismissAll();
        login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        DialogUtil.dismissAll();
        BjApplication.userInfo.clear();
        BjApplication.setLoggedIn(false);
    }

    /** A field of the stand-in's user, e.g. "ordered" or "familyMembers". */
    private static Object user(String name) {
        return MsCoreTestSupport.serverUser("13800000001", name);
    }

    private static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The main-card page that the family business's entry opens, once it shows no vice card yet. */
    private static com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity subCardPage() {
        com.raldara.ms.ui.service.new5.NewAndFamilyActivity entry = Robolectric.buildActivity(
                com.raldara.ms.ui.service.new5.NewAndFamilyActivity.class).setup().get();
        waitFor(STEP, () -> shadowOf(entry).peekNextStartedActivity() != null);
        com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity end = next(entry,
                com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity.class);
        waitFor(STEP, () -> screen(end).contains("您还未添加副卡！"));
        return end;
    }

    /** Starts the activity the given one has asked for last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theBalanceAndThisMonthsConsumptionShowTheServersFigures() {
        MyTheBillActivity bill = Robolectric.buildActivity(MyTheBillActivity.class).setup().get();

        waitFor(STEP, () -> screen(bill).contains("话费余额58.60元"));
        assertTrue(screen(bill).contains("本月消费41.40元"));
    }

    @Test
    public void theBillOpensOnThisMonthWithTheServersBalance() {
        MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class).setup().visible().get();

        waitFor(STEP, () -> screen(bill).contains("您的账户余额为58.6元"));
    }

    @Test
    public void aHistoryMonthShowsItsBill() throws Exception {
        login("13800000002", "654321");
        MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class).setup().visible().get();
        waitFor(STEP, () -> screen(bill).contains("您的账户余额为12.5元"));

        ((ViewPager) bill.findViewById(R.id.mybillpager)).setCurrentItem(5);

        // The last month the server holds: 8.0 + 9.5; the calls: the 100 minutes of the package, 88 of them used.
        waitFor(STEP, () -> screen(bill).contains("合计17.5"));
        assertTrue(screen(bill).contains("月功能费"));
        assertTrue(screen(bill).contains("国内通话\n100分钟\n88分钟"));
    }

    @Test
    public void thePackageUseShowsWhatIsLeft() {
        MyComboActivity combo = Robolectric.buildActivity(MyComboActivity.class,
                new Intent().putExtra("showlist", 1)).setup().visible().get();

        waitFor(STEP, () -> !BjApplication.comboList.list.isEmpty());
        ComboSection base = (ComboSection) BjApplication.comboList.list.get(0);
        ComboSection.ComboSubItem voice = (ComboSection.ComboSubItem) base.items.get(0);
        // 500 minutes of which the server counts 123 as used.
        assertEquals("377分钟", String.valueOf(voice.remaining));
        assertTrue(screen(combo).contains(base.title));
    }

    @Test
    public void theOrderedBusinessesAreListedAndACancelRemovesOne() throws Exception {
        MyBizOrderedActivity list = Robolectric.buildActivity(MyBizOrderedActivity.class).setup().visible().get();
        // Each ordered business shows the date it took effect.
        waitFor(STEP, () -> screen(list).contains("20240301生效"));

        tap(find(list.getWindow().getDecorView(), "来电提醒"));
        next(list, MyBizProcActivity.class);
        waitFor(STEP, () -> dialogText().contains("退订"));
        clickInDialog("退订");
        clickInDialog("确定");

        waitFor(STEP, () -> dialogText().contains("退订业务成功"));
        assertFalse(((Map<?, ?>) user("ordered")).containsKey("111002000214"));
        MyBizOrderedActivity again = Robolectric.buildActivity(MyBizOrderedActivity.class).setup().visible().get();
        waitFor(STEP, () -> screen(again).contains("20240101生效") && !screen(again).contains("20240301生效"));
    }

    @Test
    public void aFamilyMemberIsAddedAndRemoved() throws Exception {
        boolean[] opened = new boolean[1];
        new OpenFamilyFusionService(RuntimeEnvironment.getApplication(), new HttpService.DataListener() {
            public void loadDataFinish() {
                opened[0] = true;
            }

            public void loadDataError(int code, String msg) {
            }
        }).load();
        waitFor(STEP, () -> opened[0]);

        // The family business's entry opens the main-card screen, which asks the add screen for a result.
        com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity end = subCardPage();
        tapAfterASecond(end.findViewById(R.id.addvicetv));
        Intent asked = shadowOf(end).getNextStartedActivity();
        AddScreen add = Robolectric.buildActivity(AddScreen.class, asked).setup().get();
        // A malformed number on a fresh screen gets the screen's own message.
        ((EditText) add.findViewById(R.id.phone)).setText("139000001x2");
        tapAfterASecond(add.findViewById(R.id.add));
        assertEquals("姓名已修改，请重新选择通讯录添加！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone)).setText("13900000012");
        // The button, like the login's, ignores a tap within a second of the last one.
        tapAfterASecond(add.findViewById(R.id.add));
        waitFor(STEP, () -> dialogText().contains("关闭"));
        assertTrue(((List<?>) user("familyMembers")).contains("13900000012"));

        // 关闭 hands the main-card screen the result the add screen holds when it finishes; the list then shows the number.
        clickInDialog("关闭");
        shadowOf(end).receiveResult(asked, add.resultCode, add.result);
        waitFor(STEP, () -> find(end.getWindow().getDecorView(), "13900000012") != null);
        tapAfterASecond(find(end.getWindow().getDecorView(), "删除"));
        clickInDialog("确定");
        waitFor(STEP, () -> ((List<?>) user("familyMembers")).isEmpty());
    }

    /** The add screen, whose result is taken when it finishes, as Android takes it for the screen that asked. */
    public static class AddScreen extends AndFamilyAddVActivity {
        int resultCode = Activity.RESULT_CANCELED;
        Intent result;

        @Override
        public void finish() {
            resultCode = shadowOf(this).getResultCode();
            result = shadowOf(this).getResultIntent();
            super.finish();
        }
    }

    @Test
    public void aViceCardAddedFromTheFamilyPageIsListedWhenThePageReloads() throws Exception {
        ((List<String>) user("familyMembers")).add("13900000011");
        AndFamilyEndActivity family = Robolectric.buildActivity(AndFamilyEndActivity.class,
                new Intent().putExtra("status", 1).putExtra("detailurl", MsCoreTestSupport.SERVER.baseUrl())).setup().get();
        waitFor(STEP, () -> find(family.getWindow().getDecorView(), "13900000011") != null);
        tapAfterASecond(family.findViewById(R.id.addvicetv));
        Intent asked = shadowOf(family).getNextStartedActivity();

        // The add screen added the card and hands back flag 2 (added); the reload lists it.
        ((List<String>) user("familyMembers")).add("13900000012");
        shadowOf(family).receiveResult(asked, 1, new Intent().putExtra("flag", 2));
        waitFor(STEP, () -> find(family.getWindow().getDecorView(), "13900000012") != null);
        assertEquals(1, screen(family).split("13900000011", -1).length - 1);
    }

    @Test
    public void aViceCardNotYetOnTheServerIsAskedForAgainOnTheFamilyPageWithoutHoldingTheScreen() throws Exception {
        AndFamilyEndActivity family = Robolectric.buildActivity(AndFamilyEndActivity.class,
                new Intent().putExtra("status", 1).putExtra("detailurl", MsCoreTestSupport.SERVER.baseUrl())).setup().get();
        waitFor(STEP, () -> screen(family).contains("您还未添加副卡！"));
        aCardAddedBeforeTheServerListsItIsAskedForAgain(family);
    }

    /** From a page that lists no vice card, adds one that the server lists only after the add screen hands back flag 2 (added). */
    private static void aCardAddedBeforeTheServerListsItIsAskedForAgain(Activity page) throws Exception {
        tapAfterASecond(page.findViewById(R.id.addvicetv));
        Intent asked = shadowOf(page).getNextStartedActivity();
        long before = SystemClock.uptimeMillis();
        shadowOf(page).receiveResult(asked, 1, new Intent().putExtra("flag", 2));
        waitFor(() -> !screen(page).contains("您还未添加副卡！"));
        assertTrue("the screen's thread went on at once", SystemClock.uptimeMillis() - before < 5000);
        ((List<String>) user("familyMembers")).add("13900000012");
        waitFor(STEP, () -> find(page.getWindow().getDecorView(), "13900000012") != null);
    }

    @Test
    public void aFailedFamilyStatusCheckIsAskedAgainFiveSecondsLaterWithoutHoldingTheScreen() {
        AndFamilyEndActivity family = Robolectric.buildActivity(AndFamilyEndActivity.class,
                new Intent().putExtra("status", 2).putExtra("detailurl", MsCoreTestSupport.SERVER.baseUrl())).setup().get();
        BjApplication.familyStatus.reset();
        long before = SystemClock.uptimeMillis();

        family.statusCallback.loadDataError(0, "Unable to resolve host");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen's thread went on at once", SystemClock.uptimeMillis() - before < 5000);
        waitFor(STEP, () -> "111001001744".equals(BjApplication.familyStatus.bizCode));
        assertTrue(SystemClock.uptimeMillis() - before >= 5000);
    }

    @Test
    public void aViceCardNotYetOnTheServerIsAskedForAgainFiveSecondsLaterWithoutHoldingTheScreen() throws Exception {
        ((Map<String, String>) user("ordered")).put("111001001744", "20240101");
        aCardAddedBeforeTheServerListsItIsAskedForAgain(subCardPage());
    }

    @Test
    public void aFailedFamilyStatusCheckOnTheSubCardPageIsAskedAgainLaterWithoutHoldingTheScreen() throws Exception {
        ((Map<String, String>) user("ordered")).put("111001001744", "20240101");
        com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity end = subCardPage();
        FileLogger.logcatEnabled = true;
        String server = BjApplication.serverConfig.baseUrl;
        // The server answers with an error: the query fails, and so does the status check its error dialog sends, which is sent again later.
        BjApplication.serverConfig.baseUrl = server + "/down";
        try {
            end.queryFamilyInfo();
            long[] last = {SystemClock.uptimeMillis()};
            long[] longest = {0};
            waitFor(STEP, () -> {
                longest[0] = Math.max(longest[0], SystemClock.uptimeMillis() - last[0]);
                last[0] = SystemClock.uptimeMillis();
                return ShadowLog.getLogsForTag("firstFamilyFusion").stream().filter(l -> l.msg.contains("commit")).count() == 2;
            });
            assertTrue("no round held the screen's thread", longest[0] < 5000);
        } finally {
            BjApplication.serverConfig.baseUrl = server;
            FileLogger.logcatEnabled = false;
        }
    }

    @Test
    public void theFamilyPlanIsOrderedAndItsStatusQueryShowsIt() throws Exception {
        // The family business opens its entry without extras; a user with a base package may order.
        com.raldara.ms.ui.service.new5.NewAndFamilyActivity entry = Robolectric.buildActivity(
                com.raldara.ms.ui.service.new5.NewAndFamilyActivity.class).setup().get();
        waitFor(STEP, () -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity offer = next(entry, com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity.class);
        tapAfterASecond(offer.findViewById(R.id.nowquery));
        clickInDialog("确定");
        waitFor(STEP, () -> dialogText().contains("订购成功"));
        clickInDialog("确定");

        // The status query now opens the family page of the main card.
        AndFamilyActivity status = Robolectric.buildActivity(AndFamilyActivity.class,
                new Intent().putExtra("status", 0).putExtra("detailurl", "")).setup().get();
        waitFor(STEP, () -> shadowOf(status).peekNextStartedActivity() != null);
        AndFamilyEndActivity family = next(status, AndFamilyEndActivity.class);
        waitFor(STEP, () -> screen(family).contains("主卡:13800000001"));
    }

    @Test
    public void aPackageChangeFromMyPackagesReplacesTheMainPackage() throws Exception {
        MyComboActivity remaining = Robolectric.buildActivity(MyComboActivity.class,
                new Intent().putExtra("showlist", 1)).setup().visible().get();
        waitFor(STEP, () -> find(remaining.getWindow().getDecorView(), "变更或退订当前套餐") != null);
        tap(find(remaining.getWindow().getDecorView(), "变更或退订当前套餐"));
        MyComboActivity combo = next(remaining, MyComboActivity.class);
        waitFor(STEP, () -> find(combo.getWindow().getDecorView(), "4G飞享套餐58元") != null);

        tap(find(combo.getWindow().getDecorView(), "4G飞享套餐58元"));
        clickInDialog("套餐详情");
        PackagesDetailActivity detail = next(combo, PackagesDetailActivity.class);
        TextView button = (TextView) detail.findViewById(R.id.packagesButton);
        waitFor(STEP, () -> button.getText().toString().equals("变更套餐"));
        button.performClick();
        waitFor(STEP, () -> shadowOf(detail).peekNextStartedActivity() != null);
        next(detail, ChangePackageActivity.class);

        tap(find(combo.getWindow().getDecorView(), "4G飞享套餐58元"));
        clickInDialog("变更");
        waitFor(STEP, () -> shadowOf(combo).peekNextStartedActivity() != null);
        ChangePackageActivity change = next(combo, ChangePackageActivity.class);
        // The second list replaced the first: each option shows once, and only main packages are offered.
        assertEquals(screen(change).indexOf("4G飞享套餐38元"), screen(change).lastIndexOf("4G飞享套餐38元"));
        assertFalse(screen(change).contains("流量加油包"));
        tap(find(change.getWindow().getDecorView(), "4G飞享套餐38元"));
        change.findViewById(R.id.changepackagebtn).performClick();
        clickInDialog("确定");
        waitFor(STEP, () -> dialogText().contains(change.getString(R.string.client_msg_taocan_biangeng_success)));

        MyComboActivity again = Robolectric.buildActivity(MyComboActivity.class).setup().visible().get();
        waitFor(STEP, () -> screen(again).contains("4G飞享套餐38元") && !screen(again).contains("4G飞享套餐58元"));
    }

    @Test
    public void aBroadbandInstallOrderForACoveredCommunityIsListedInItsProgress() throws Exception {
        MyBroadBizActivity community = Robolectric.buildActivity(MyBroadBizActivity.class).setup().visible().get();
        ((EditText) community.findViewById(R.id.loginedtuser)).setText("示例");
        community.findViewById(R.id.intotv).performClick();
        waitFor(STEP, () -> screen(community).contains("示例小区"));
        community.findViewById(R.id.querytv).performClick();

        MyBroadBizQueryActivity order = next(community, MyBroadBizQueryActivity.class);
        ((EditText) order.findViewById(R.id.loginedtuser)).setText("张三");
        ((EditText) order.findViewById(R.id.loginedtuser2)).setText("13800000001");
        order.findViewById(R.id.tv_time).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        order.findViewById(R.id.querytv).performClick();
        waitFor(STEP, () -> dialogText().contains("受理成功"));

        MyBroadBizActivity again = Robolectric.buildActivity(MyBroadBizActivity.class).setup().visible().get();
        again.findViewById(R.id.progtv).performClick();
        MyBroadProgActivity progress = next(again, MyBroadProgActivity.class);
        ((EditText) progress.findViewById(R.id.loginedtuser)).setText("张三");
        ((EditText) progress.findViewById(R.id.loginedtuser2)).setText("13800000001");
        progress.findViewById(R.id.querytv).performClick();
        waitFor(STEP, () -> screen(progress).contains("示例路1号"));
        assertEquals("张三", ((TextView) progress.findViewById(R.id.yhxm)).getText().toString());
    }

    @Test
    public void aBroadbandPasswordChangeIsRefusedOnAWrongOldPassword() throws Exception {
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        UserPrefs.putSecondaryString(RuntimeEnvironment.getApplication(), "broaddjaofdjl", "wbu123");
        MyBroadPwdMdfActivity modify = Robolectric.buildActivity(MyBroadPwdMdfActivity.class,
                new Intent().putExtra("username", "wbu0001")).setup().get();

        ((EditText) modify.findViewById(R.id.oldpwdedt)).setText("wrong1");
        ((EditText) modify.findViewById(R.id.newpwdedt1)).setText("new123");
        ((EditText) modify.findViewById(R.id.newpwdedt2)).setText("new123");
        modify.findViewById(R.id.modifytv).performClick();

        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        assertSame("no request was started", login, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePointsShowAndAnExchangeSendsTheServersCommand() throws Exception {
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().visible().get();
        waitFor(STEP, () -> screen(score).contains("1200"));

        VipExchangeActivity exchange = Robolectric.buildActivity(VipExchangeActivity.class,
                new Intent().putExtra("id", "1").putExtra("no", 0)).setup().visible().get();
        waitFor(STEP, () -> screen(exchange).contains("DH1"));
        assertEquals("opening a detail exchanges nothing", 1200, user("points"));

        exchange.findViewById(R.id.more).performClick();
        Intent sms = shadowOf(exchange).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("DH1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void anExchangeDetailTheServerRefusesShowsItsMessageAndNoExchange() {
        VipExchangeActivity exchange = Robolectric.buildActivity(VipExchangeActivity.class,
                new Intent().putExtra("id", "99").putExtra("no", 0)).setup().visible().get();

        waitFor(STEP, () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen(exchange).contains("立即兑换"));
    }

    @Test
    public void aRowOfTheMoreServicesListOpensItsOwnScreen() {
        MoreBizActivity more = Robolectric.buildActivity(MoreBizActivity.class).setup().get();

        tap(find(more.getWindow().getDecorView(), "话费充值"));
        next(more, NewRechargeActivity.class);
    }

    @Test
    public void aRechargeWithAnEmptyAmountIsRefusedWithItsMessage() {
        // A rotation recreates the screen over its restored form: it keeps one form.
        NewRechargeActivity recharge = Robolectric.buildActivity(NewRechargeActivity.class).setup().visible().recreate().get();
        assertEquals(1, recharge.getSupportFragmentManager().getFragments().size());

        ((EditText) recharge.findViewById(R.id.number)).setText("13800000001");
        recharge.findViewById(R.id.recharge).performClick();

        assertTrue(dialogText().contains("您还没有输入充值密码"));
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void aNativePageLinkWithoutAParameterOpensItsScreenWithTheDefault() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NativePageItem link = new NativePageItem();
        link.url = "app://native302";
        link.onClick(new View(from));
        Intent query = shadowOf(from).getNextStartedActivity();
        assertEquals(FlowQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(0, query.getIntExtra("currtab", -1));

        link.url = "app://native111";
        link.onClick(new View(from));
        assertEquals(1, shadowOf(from).getNextStartedActivity().getIntExtra("maptype", -1));
    }

    @Test
    public void theCloseIconOfAConfirmDialogRunsItsCancelCallbackNotTheRightButtons() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder ran = new StringBuilder();
        DialogUtil.showDialog(from, "温馨提示", "确定退订该业务吗？", "取消", null, "退订",
                v -> ran.append("right"), v -> ran.append("cancel"), false, false);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's head holds the title and, last, the close icon.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup head = (ViewGroup) root.getChildAt(0);
        tap(head.getChildAt(head.getChildCount() - 1));
        assertEquals("cancel", ran.toString());
        assertFalse(dialog.isShowing());
    }
}
