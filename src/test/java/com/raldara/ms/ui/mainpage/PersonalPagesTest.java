package com.raldara.ms.ui.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.UserPrefs;

/** The "my" tab and the personal settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class PersonalPagesTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	@Test
	public void aGuestOnTheMyTabIsOfferedTheLogin() {
		BjApplication.setLoggedIn(false);
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		View page = main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof NewOwnInfoActivity).findFirst().get().getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_not_login).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_login).getVisibility());

		page.findViewById(R.id.bt_login).performClick();

		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginDialogActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void theMyTabFollowsALoginAndALogout() throws Exception {
		List<String> deaths = new CopyOnWriteArrayList<>(); // on a phone an app thread that dies ends the app
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(thread.getName() + ": " + e));
		BjApplication.setLoggedIn(false);
		ActivityController<BjMainActivity> controller = Robolectric.buildActivity(BjMainActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		View home = controller.get().getHomeFragment().getView();
		for (int round = 0; round < 2; round++) {
			pager.setCurrentItem(4);
			shadowOf(Looper.getMainLooper()).idle();
			View page = controller.get().getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof NewOwnInfoActivity).findFirst().get().getView();

			controller.pause();
			MsCoreTestSupport.waitFor(MsCoreTestSupport.passwordLogin("13800000001", "123456")::isFinishing);
			controller.resume();
			assertEquals(View.VISIBLE, page.findViewById(R.id.ll_login).getVisibility());
			assertEquals("13800000001", ((TextView) page.findViewById(R.id.tv_msdn)).getText().toString());
			if (round == 0) { // the home's bill banner, loaded after the first login, watches the session from then on
				pager.setCurrentItem(0);
				MsCoreTestSupport.waitFor(() -> MsCoreTestSupport.text(home).contains("话费余额") && !MsCoreTestSupport.text(home).contains("--元"));
				pager.setCurrentItem(4);
			}

			MsCoreTestSupport.tapAfterASecond(page.findViewById(R.id.setup_quit));
			MsCoreTestSupport.clickInDialog("确定");
			Thread.sleep(1500); // the banner's thread looks once a second
			controller.pause().resume();
			assertEquals(View.VISIBLE, page.findViewById(R.id.ll_not_login).getVisibility());
			assertEquals(View.GONE, page.findViewById(R.id.setup_quit).getVisibility());
		}
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), deaths);
	}

	@Test
	public void thePushSwitchTurnsTheNoticesOffAndOn() {
		PersonSetUpActivity setup = Robolectric.buildActivity(PersonSetUpActivity.class).setup().get();
		View push = setup.findViewById(R.id.imageView_turn_on_person);

		push.performClick();
		assertFalse(UserPrefs.getBoolean(setup, "receive_msg_push", true));
		push.performClick();
		assertTrue(UserPrefs.getBoolean(setup, "receive_msg_push", false));
	}

	@Test
	public void theFinishBroadcastClosesTheOpenScreens() {
		PersonSetUpActivity setup = Robolectric.buildActivity(PersonSetUpActivity.class).setup().get();
		setup.sendBroadcast(new Intent("com.raldara.ms.ui.FINISH"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(setup.isFinishing());
	}
}
