package com.raldara.ms.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OpenFamilyFusionService;
import com.raldara.ms.ui.request.WebsitePwdLoginRequest;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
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
import org.robolectric.shadows.ShadowToast;

import standin.appserver.AppServer;

/** The service screens' jobs (account, bills, packages, businesses, broadband, family, points, recharge) against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class SvcSmokeTmpTest {

    private AppServer server;
    private String appServer;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        appServer = BjApplication.serverConfig.baseUrl;
        BjApplication.serverConfig.baseUrl = server.baseUrl();
        DialogUtil.dismissAll();
        login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        BjApplication.serverConfig.baseUrl = appServer;
        BjApplication.userInfo.clear();
        BjApplication.setBgFlag(false);
        server.stop();
    }

    /** Runs the main looper, its clock moving on, until the condition holds: answers come from other threads. */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void login(String misdn, String password) throws Exception {
        LoginEntity user = BjApplication.userInfo;
        boolean[] done = new boolean[1];
        new WebsitePwdLoginRequest(RuntimeEnvironment.getApplication(), user, new HttpService.DataListener() {
            public void loadDataFinish() {
                done[0] = true;
            }

            public void loadDataError(int code, String msg) {
            }
        }, URLEncoder.encode(DesCodec.signWithTimestamp(misdn, password), "UTF-8")).request();
        waitFor(() -> done[0]);
        user.misdn = misdn;
        BjApplication.setBgFlag(true);
    }

    /** A field of the stand-in's user, e.g. "ordered" or "familyMembers". */
    private Object user(String name) throws ReflectiveOperationException {
        Object users = field(field(server, "store"), "users");
        return field(((Map<?, ?>) users).get("13800000001"), name);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the dialog on screen, or "". */
    private static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    /** Taps the view, or the row around it that takes the tap. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void clickInDialog(String label) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    /** Starts the activity the given one has asked for last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
    private static String show(String n, Activity a) {
        String s = screen(a).replace('\n', '|').replaceAll("\\|+", "|");
        return "=== " + n + "\nSCREEN: " + (s.length() > 600 ? s.substring(0, 600) : s) + "\nDIALOG: " + dialogText().replace('\n', '|') + "\nTOAST: " + ShadowToast.getTextOfLatestToast() + "\n";
    }
    private static void crash(String n, Throwable t) {
        StringBuilder out = new StringBuilder("=== " + n + "\nCRASH: " + t + "\n");
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c != t) out.append("  cause: ").append(c).append("\n");
            for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.raldara")) out.append("   at ").append(e).append("\n");
        }
        System.err.println(out);
    }
    private void one(String n, Class<? extends Activity> c, Intent in) {
        try {
            Activity a = Robolectric.buildActivity(c, in).setup().visible().get();
            idle(60);
            System.err.println(show(n, a));
            DialogUtil.dismissAll();
        } catch (Throwable t) { crash(n, t); }
    }
    @Test public void bizTab0() { one("MyBizActivity tab0", MyBizActivity.class, new Intent().putExtra("currenttab", 0)); }
    @Test public void bizTab1() { one("MyBizActivity tab1", MyBizActivity.class, new Intent().putExtra("currenttab", 1)); }
    @Test public void bizTab2() { one("MyBizActivity tab2", MyBizActivity.class, new Intent().putExtra("currenttab", 2)); }
    @Test public void bizAll() { one("MyBizAllActivity", com.raldara.ms.ui.service.new5.MyBizAllActivity.class, new Intent()); }
    @Test public void vipArea() { one("VipAreaActivity", VipAreaActivity.class, new Intent()); }
    @Test public void vipEx() { one("VipExchangeActivity", VipExchangeActivity.class, new Intent().putExtra("id", "2").putExtra("no", 0)); }
    @Test public void recharge() { one("RechargeActivity", RechargeActivity.class, new Intent()); }
    @Test public void broad0() { one("MyBroadActivity0", MyBroadActivity.class, new Intent()); }
    @Test public void broad1() { one("MyBroadActivity1", MyBroadActivity.class, new Intent().putExtra("currenttab", 1)); }
    @Test public void score() throws Exception {
        try {
            MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class).setup().visible().get();
            idle(60);
            System.err.println(show("MyScoreActivity", a));
            one("ScoreDetailActivity", ScoreDetailActivity.class, new Intent().putExtra("ScoreId", "1").putExtra("Score", 1200));
        } catch (Throwable t) { crash("score", t); }
    }
}
