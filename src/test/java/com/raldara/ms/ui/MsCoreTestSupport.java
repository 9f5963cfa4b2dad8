package com.raldara.ms.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.mainpage.StartupDialogManager;

import standin.appserver.AppServer;

/** The app server stand-in the tests run against, and the steps they share. */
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

	/**
	 * Makes the next start from the launcher begin as in a new process, which the statics of one sandbox outlive: the
	 * start-up dialog queues an earlier start left running end, no main screen is up and the answers they wait for are
	 * not in yet.
	 */
	public static void freshStart() throws InterruptedException {
		for (Thread queue : Thread.getAllStackTraces().keySet()) {
			if (queue instanceof StartupDialogManager.DialogQueueThread || queue instanceof StartupDialogManager.UpdateCheckThread) {
				queue.interrupt();
				queue.join();
			}
		}
		BjApplication.mainActivity = null;
		BjApplication.versionState = 0;
		BjApplication.warnState = 0;
	}

	/** Runs the main looper until the condition holds, as answers come from other threads. */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(Duration.ZERO, condition);
	}

	/** The same, the main looper's clock moving on by the step each round, for what the app posts with a delay. */
	public static void waitFor(Duration step, BooleanSupplier condition) {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out; dialog: " + dialogText(), condition.getAsBoolean());
	}

	/** Opens the login prompt on the password tab, types the number and password and taps login. */
	public static LoginDialogActivity passwordLogin(String number, String password) throws InterruptedException {
		return passwordLogin(new Intent(), number, password);
	}

	/** The same, on a prompt started with the given intent. */
	public static LoginDialogActivity passwordLogin(Intent start, String number, String password) throws InterruptedException {
		LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class,
				start.putExtra("model", "1")).setup().get();
		((EditText) login.findViewById(R.id.loginedtuser)).setText(number);
		((EditText) login.findViewById(R.id.loginedtpwd)).setText(password);
		tapAfterASecond(login.findViewById(R.id.loginbtn));
		return login;
	}

	/**
	 * Logs in through the prompt, waits until it closes and takes its return to the main screen. The session
	 * is marked as the prompt marks it over the main screen, which a test without one lacks.
	 */
	public static void login(String number, String password) throws InterruptedException {
		LoginDialogActivity prompt = passwordLogin(number, password);
		waitFor(prompt::isFinishing);
		BjApplication.setLoggedIn(true);
		shadowOf(prompt).getNextStartedActivity();
	}

	/** Taps the view, or the row around it that takes the tap, and runs what the tap posted. */
	public static void tap(View view) {
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button that ignores a second tap within a second of the last one. */
	public static void tapAfterASecond(View button) throws InterruptedException {
		Thread.sleep(1001);
		tap(button);
	}

	/** Waits for the screen the activity starts next. */
	public static Intent waitForStart(Activity activity) {
		Intent[] started = new Intent[1];
		waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The text of the dialog on screen, or "". */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
	}

	/** Taps the entry of the dialog on screen that shows the label. */
	public static void clickInDialog(String label) {
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
	}

	/** The shown view under the given one whose text is the label, or null. */
	public static View find(View view, String label) {
		if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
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

	/** The texts of the shown views under the given one, one a line. */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** A field of the stand-in's user of a number, e.g. "ordered" or "dynamicCode". */
	public static Object serverUser(String misdn, String name) {
		try {
			return field(((Map<?, ?>) field(field(SERVER, "store"), "users")).get(misdn), name);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
