package com.raldara.ms.ui;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.modelview.RecommendGroupView;
import com.raldara.ms.ui.modelview.UICyclePlayView;
import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.raldara.ms.ui.openshare.ShareActivity;

import org.talravan.ecs.android.activity.FlashActivity;

import standin.ecs.EcsServer;
import standin.numbers.LookupServer;

/** The host's part: stand-ins up, the launcher started, the main screen printed and saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	/** Runs in the sandbox before the application is made, so the app reads these settings. */
	@BeforeClass
	public static void startStandIns() throws Exception {
		MsCoreTestSupport.SERVER.port();
		EcsServer ecs = EcsServer.start(0);
		LookupServer numbers = new LookupServer(0);
		numbers.start();
		System.setProperty("ecs.serviceURL", ecs.serviceURL());
		System.setProperty("ecs.tiriURL", ecs.tiriURL());
		System.setProperty("numbers.host", "127.0.0.1:" + numbers.getPort());
		// As on Android 14 and up with target SDK 34: a receiver registered without an export flag throws.
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
	}

	@AfterClass
	public static void stopCheckingReceivers() {
		System.clearProperty("robolectric.validateReceiverExportFlags");
	}

	@Test
	public void theLauncherOpensTheMainScreenFilledFromTheServer() throws Exception {
		BjMainActivity main = start();

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());

		View decor = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		decor.draw(new Canvas(shot));
		System.out.println("--- the main screen shows:\n" + visibleText(decor));
		File png = new File(System.getProperty("start.png", "target/start-screen.png"));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--- screenshot: " + png.getAbsolutePath());

		// The home's load is in: no refresh header stays, and a pull refreshes it.
		assertFalse(MsCoreTestSupport.text(decor).contains("正在刷新"));
		View pull = main.getHomeFragment().getView().findViewById(R.id.pull_refresh_scrollview);
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 360, e[1], 0));
		}
		assertTrue(MsCoreTestSupport.text(decor).contains("正在刷新"));
		waitFor(() -> !MsCoreTestSupport.text(decor).contains("正在刷新"));
	}

	@Test
	public void eachPartsFirstScreenOpensFromTheMainScreen() throws Exception {
		BjMainActivity main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.indicator);
		for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			assertEquals("tab " + i, i, pager.getCurrentItem());
		}
		Map<String, String> opened = new TreeMap<>();
		openAll(main, main.getWindow().getDecorView(), opened);
		Intent login = null;
		for (Intent i : started) {
			login = LoginDialogActivity.class.getName().equals(i.getComponent().getClassName()) ? i : login;
		}
		waitFor(MsCoreTestSupport.passwordLogin(login, "13800000001", "123456")::isFinishing);
		main = start();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick(); // the 服务 tab loads its page
		View services = main.getBusinessFragment().getView();
		waitFor(() -> MsCoreTestSupport.find(services, "和家庭") != null);
		String[][] entries = { { "我的套餐", "MyComboActivity" }, { "免费体验", "MyBizFreeActivity" }, { "停机原因查询", "ShutQueryActivity" },
				{ "密码管理", "ManagePasswordActivity" }, { "短信回执", "SmsReceiptOrderActivity" }, { "副号码", "AuxiliaryNumberAddActivity" },
				{ "家庭宽带", "MyBroadTemporaryActivity" }, { "和家庭", "AndFamilyOnlineActivity" } };
		for (String[] entry : entries) { // a business takes the tap on its picture
			View label = MsCoreTestSupport.find(services, entry[0]), picture = ((View) label.getParent()).findViewById(R.id.image_show);
			MsCoreTestSupport.tapAfterASecond(picture == null ? label : picture);
			Intent[] next = new Intent[1];
			waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			assertTrue(entry[0], next[0].getComponent().getClassName().endsWith("." + entry[1]));
			Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
					.setup().get();
			waitFor(() -> MsCoreTestSupport.text(screen.getWindow().getDecorView()).contains(entry[0])); // its name shows
		}
		Thread.sleep(1001); // the page refuses a tap within a second of the last
		openAll(main, main.getWindow().getDecorView(), opened);
		System.out.println("--- first screens opened from the main screen:");
		opened.forEach((k, v) -> System.out.println(k + "  " + v));
		for (Class<?> part : new Class<?>[] { LoginDialogActivity.class, FlashActivity.class, ShareActivity.class,
				SelectionContactActivity.class }) {
			assertEquals(part.getName(), "opens", opened.get(part.getName()));
		}
		assertFalse(opened.toString(), opened.values().stream().anyMatch(v -> v.startsWith("fails")));
	}

	final List<Intent> started = new ArrayList<>();

	/** Taps every view of the tree that reacts to a tap and starts each screen a tap opens. */
	void openAll(Activity host, View view, Map<String, String> opened) throws Exception {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				openAll(host, ((ViewGroup) view).getChildAt(i), opened);
			}
		}
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			Thread.sleep(3001); // a list refuses a second tap within three seconds of real time
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else if (view.hasOnClickListeners()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap within one is refused
			view.performClick();
		} else {
			return;
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (next.getComponent() == null || opened.containsKey(next.getComponent().getClassName())) {
				continue;
			}
			started.add(next);
			String name = next.getComponent().getClassName();
			try {
				Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
						.setup().get();
				opened.put(name, "opens");
				if (screen instanceof ShareActivity) { // the share screen's first entry picks contacts
					GridView grid = (GridView) screen.findViewById(R.id.gridView1);
					openAll(screen, grid.getChildCount() > 0 ? grid.getChildAt(0) : grid, opened);
				}
			} catch (Throwable e) {
				opened.put(name, "fails: " + e);
				e.printStackTrace();
			}
		}
	}

	/** Launches the manifest's launcher activity and follows the intent it starts. */
	static BjMainActivity start() throws Exception {
		MsCoreTestSupport.freshStart();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opened nothing", next);
		BjMainActivity main = (BjMainActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ViewGroup content = (ViewGroup) main.getHomeFragment().getView().findViewById(R.id.content_layout);
		waitFor(() -> StartFlowTest.hasView(content, UICyclePlayView.class)
				&& StartFlowTest.hasView(content, RecommendGroupView.class));
		View guide = main.findViewById(R.id.guildButton2);
		if (guide != null && guide.getVisibility() == View.VISIBLE) {
			guide.performClick(); // the one-time guide over the first start, tapped away as a user does
			assertEquals("the guide still covers the main screen", View.GONE, guide.getVisibility());
		}
		return main;
	}

	/** The texts of the shown views, one a line. */
	static String visibleText(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(visibleText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
