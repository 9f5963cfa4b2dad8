package com.raldara.ms.ui.mainpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.MsCoreTestSupport;

/** An offered upgrade: the prompt's button downloads the new package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class UpdateFlowTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	private static final byte[] PACKAGE = "PK\3\4 a new version of the app".getBytes();
	private HttpServer files;

	@After
	public void stop() {
		if (files != null) {
			files.stop(0);
		}
	}

	@Test
	public void theUpgradeButtonDownloadsAndInstallsTheNewVersion() throws Exception {
		files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/app/ms-9.9.apk", exchange -> {
			exchange.sendResponseHeaders(200, PACKAGE.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(PACKAGE);
			}
		});
		files.start();
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		BjApplication.configInfo.upgrade.type = 1;
		BjApplication.configInfo.upgrade.promptFlag = "1";
		BjApplication.configInfo.upgrade.message = "新版本9.9上线了";
		BjApplication.configInfo.upgrade.versionName = "9.9";
		BjApplication.configInfo.upgrade.url = "http://127.0.0.1:" + files.getAddress().getPort() + "/app/ms-9.9.apk";

		main.mainPageController.checkUpgrade();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		findText(prompt.getWindow().getDecorView(), "马上升级").performClick();

		MsCoreTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(PACKAGE, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
