package com.raldara.ms.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.raldara.ms.ui.login.LoginJobsTest;

import standin.appserver.AppServer;

/** The app server stand-in the ms-core tests run against, and the wait they share. */
public final class MsCoreTestSupport {

	/** One server for the classes of a sandbox, named to the app before its settings are read. */
	public static final AppServer SERVER;

	static {
		try {
			SERVER = AppServer.start(0);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("ms.server.url", SERVER.baseUrl());
		// The application of the sandbox may have read the setting before this class was loaded.
		BjApplication.serverConfig.baseUrl = SERVER.baseUrl();
		BjApplication.serverConfig.setUser(null);
	}

	private MsCoreTestSupport() {
	}

	/** Runs the main looper until the condition holds, as answers come from other threads. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out; dialog: " + LoginJobsTest.dialogText(), condition.getAsBoolean());
	}
}
