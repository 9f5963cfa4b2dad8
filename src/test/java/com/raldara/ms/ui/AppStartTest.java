package com.raldara.ms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.raldara.ms.ui.modelview.RecommendGroupView;
import com.raldara.ms.ui.modelview.UICyclePlayView;

import standin.appserver.AppServer;
import standin.ecs.EcsServer;
import standin.numbers.LookupServer;

/** The host's part: stand-ins up, the launcher started, the main screen printed and saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	static AppServer app;

	/** Runs in the sandbox before the application is made, so the app reads these settings. */
	@BeforeClass
	public static void startStandIns() throws Exception {
		if (app != null) {
			return;
		}
		app = AppServer.start(0);
		EcsServer ecs = EcsServer.start(0);
		LookupServer numbers = new LookupServer(0);
		numbers.start();
		System.setProperty("ms.server.url", app.baseUrl());
		System.setProperty("ecs.serviceURL", ecs.serviceURL());
		System.setProperty("ecs.tiriURL", ecs.tiriURL());
		System.setProperty("numbers.host", "127.0.0.1:" + numbers.getPort());
	}

	@Test
	public void theLauncherOpensTheMainScreenFilledFromTheServer() throws Exception {
		BjMainActivity main = start();
		ViewGroup content = (ViewGroup) main.getHomeFragment().getView().findViewById(R.id.content_layout);
		for (int i = 0; i < 1000 && !(StartFlowTest.hasView(content, UICyclePlayView.class)
				&& StartFlowTest.hasView(content, RecommendGroupView.class)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the home page stayed empty", StartFlowTest.hasView(content, RecommendGroupView.class));

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());

		View decor = main.getWindow().getDecorView();
		System.out.println("--- the main screen shows:\n" + visibleText(decor));
		Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		decor.draw(new Canvas(shot));
		File png = new File(System.getProperty("start.png", "target/start-screen.png"));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--- screenshot: " + png.getAbsolutePath());
	}

	/** Launches the manifest's launcher activity and follows the intent it starts. */
	static BjMainActivity start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opened nothing", next);
		return (BjMainActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/** The texts of the shown views, one a line. */
	static String visibleText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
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
