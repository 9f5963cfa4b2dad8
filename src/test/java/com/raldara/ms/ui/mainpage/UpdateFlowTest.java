package com.raldara.ms.ui.mainpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.MsCoreTestSupport;

/** A newer version on the server: the start offers it, and the prompt's button downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class UpdateFlowTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	@After
	public void sameVersionAgain() {
		System.clearProperty("appserver.version");
	}

	@Test
	public void theStartOffersTheServersNewerVersionAndItsButtonInstallsIt() throws Exception {
		System.setProperty("appserver.version", "2");
		MsCoreTestSupport.freshStart();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();

		MsCoreTestSupport.waitFor(() -> MsCoreTestSupport.dialogText().contains("新版本2.0上线了"));
		MsCoreTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上升级").performClick();

		MsCoreTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals("PK\3\4 ms-2.apk".getBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
