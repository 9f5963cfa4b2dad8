package com.raldara.ms.ui.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.login.LoginDialogActivity;

/** The visitor area: tabs and pages from the stand-in's offers page, guide and login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class VisitorAreaTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	@Test
	public void theOffersSectionsBecomeTabsAndPages() {
		VisitorPrefectureActivity visitor = Robolectric.buildActivity(VisitorPrefectureActivity.class).setup().get();
		ViewGroup tabs = visitor.findViewById(R.id.hsv_content);
		MsCoreTestSupport.waitFor(() -> tabs.getChildCount() > 1);
		ViewPager pager = visitor.findViewById(R.id.pager);
		assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, visitor.findViewById(R.id.all_content).getVisibility());

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void theGuideShowsOnceAndTheLoginButtonOpensTheLogin() {
		VisitorPrefectureActivity first = Robolectric.buildActivity(VisitorPrefectureActivity.class).setup().get();
		View guide = first.findViewById(R.id.visitorguidbtn);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		VisitorPrefectureActivity again = Robolectric.buildActivity(VisitorPrefectureActivity.class).setup().get();
		assertTrue(again.findViewById(R.id.visitorguidbtn).getVisibility() != View.VISIBLE);

		again.findViewById(R.id.btn_login_visitor).performClick();
		Intent login = shadowOf(again).getNextStartedActivity();
		assertEquals(LoginDialogActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void aFailedLoadShowsTheRetryButtonAndATapLoadsAgain() {
		String server = BjApplication.serverConfig.baseUrl;
		BjApplication.serverConfig.baseUrl = server + "/down";
		VisitorPrefectureActivity visitor;
		try {
			visitor = Robolectric.buildActivity(VisitorPrefectureActivity.class).setup().get();
			View loading = visitor.findViewById(R.id.image_error);
			MsCoreTestSupport.waitFor(() -> loading.getVisibility() == View.VISIBLE);
		} finally {
			BjApplication.serverConfig.baseUrl = server;
		}
		View retry = visitor.findViewById(R.id.error_button);
		assertTrue(retry.isShown());
		retry.performClick();
		ViewGroup tabs = visitor.findViewById(R.id.hsv_content);
		MsCoreTestSupport.waitFor(() -> tabs.getChildCount() > 1);
		assertEquals(View.GONE, visitor.findViewById(R.id.image_error).getVisibility());
	}
}
