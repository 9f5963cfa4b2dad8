package com.raldara.ms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.raldara.ms.ui.baseactivity.MessageContentActivity;
import com.raldara.ms.ui.entity.Notice;
import com.raldara.ms.ui.flow.FlowOverWarnTrendPopup;
import com.raldara.ms.ui.mainpage.StartupDialogManager;
import com.raldara.ms.ui.mainpage.ServiceFragment;
import com.raldara.ms.ui.modelview.RecommendGroupView;
import com.raldara.ms.ui.modelview.UICyclePlayView;
import com.raldara.ms.ui.util.UserPrefs;

/** The start: the splash counts down into the main screen, whose tabs show their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class StartFlowTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	/** Each test starts from the stand-in's first state (the balance an order elsewhere took its fee from). */
	@Before
	public void resetServer() {
		MsCoreTestSupport.SERVER.reset();
	}

	@Test
	public void splashCountsDownIntoTheMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView skip = (TextView) splash.findViewById(R.id.loginwaittime);
		assertTrue(skip.getText().toString().startsWith("跳过("));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opened nothing", next);
		assertEquals(BjMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aTabShowsItsPage() {
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		ServiceFragment service = main.getBusinessFragment();
		assertTrue(service.isAdded() && service.getUserVisibleHint());
		assertNotNull(service.getView().findViewById(R.id.content_layout));
		assertEquals(1, BjApplication.currentTab);
	}

	@Test
	public void theHomePageShowsTheServersSections() {
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		android.view.ViewGroup content = (android.view.ViewGroup) main.getHomeFragment().getView()
				.findViewById(R.id.content_layout);
		MsCoreTestSupport.waitFor(() -> hasView(content, UICyclePlayView.class)
				&& hasView(content, RecommendGroupView.class));
	}

	static boolean hasView(android.view.ViewGroup group, Class<?> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theHomeBannerShowsTheBalanceOnTheFirstLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ActivityController<BjMainActivity> controller = Robolectric.buildActivity(BjMainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();
		controller.pause();
		MsCoreTestSupport.waitFor(MsCoreTestSupport.passwordLogin("13800000001", "123456")::isFinishing);
		controller.resume();

		android.view.View home = controller.get().getHomeFragment().getView();
		MsCoreTestSupport.waitFor(() -> MsCoreTestSupport.text(home).contains("58.6"));
	}

	@Test
	public void aLoggedInStartShowsTheServersFlowWarningAndTheQueueEnds() throws Exception {
		// A login keeps the number and password, with which the next start logs in; the guide was seen before.
		MsCoreTestSupport.freshStart();
		MsCoreTestSupport.waitFor(MsCoreTestSupport.passwordLogin("13800000001", "123456")::isFinishing);
		UserPrefs.putInt(RuntimeEnvironment.getApplication(), "firstentermain4_2", 1);
		AppStartTest.start();

		MsCoreTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow() instanceof FlowOverWarnTrendPopup);
		android.view.View warning = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(warning.isShown());
		android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) warning)
				.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("短信提醒"));
		MsCoreTestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof StartupDialogManager.DialogQueueThread || t instanceof StartupDialogManager.UpdateCheckThread));
	}

	@Test
	public void anUrgentNoticeIsShownOnTheMainScreen() {
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		BjApplication.noticeText = "今晚22点系统维护";

		main.sendBroadcast(new Intent("com.raldara.ms.ui.noticeshow"));
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(MsCoreTestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今晚22点系统维护"));
	}

	@Test
	public void aPushedNoticeIsNotifiedAndItsTapOpensItAfterTheStart() throws Exception {
		BjApplication.loggedIn = false;
		BjMobileService service = Robolectric.buildService(BjMobileService.class).create().get();
		Notice notice = new Notice();
		notice.noticeId = 7;
		notice.title = "您5月的账单已生成";
		service.sendBroadcast(new Intent("com.raldara.ms.ui.SHOWNOTICE").setPackage(service.getPackageName())
				.putExtra("notifyitem", notice));
		shadowOf(Looper.getMainLooper()).idle();

		Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(7);
		assertEquals("您5月的账单已生成", shadowOf(shown).getContentText().toString());

		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(service).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());

		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("您5月的账单已生成", open.getStringExtra("title"));
	}
}
