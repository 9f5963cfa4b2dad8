package com.raldara.ms.ui.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.util.FileLogger;

/** The web screen loads the page it is given from the server, with the session token once logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class WebActivityTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	@After
	public void logOut() {
		BjApplication.setLoggedIn(false);
		FileLogger.logcatEnabled = false;
	}

	private static WebActivity open(String url) {
		Intent intent = new Intent(BjApplication.getAppContext(), WebActivity.class)
				.putExtra("url", url).putExtra("title", "帮助");
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void aGuestLoadsThePageAsGivenAndWithoutOneTheRechargePage() {
		String url = MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html";
		WebActivity web = open(url);
		assertEquals(url, shadowOf(web.getWebView()).getLastLoadedUrl());

		// The home's 充值交费 opens the screen without a page: it loads the recharge page that the server names.
		WebActivity recharge = Robolectric.buildActivity(WebActivity.class).setup().get();
		MsCoreTestSupport.waitFor(() -> shadowOf(recharge.getWebView()).getLastLoadedUrl() != null);
		assertTrue(shadowOf(recharge.getWebView()).getLastLoadedUrl().startsWith(MsCoreTestSupport.SERVER.baseUrl() + "/page/9.html?"));
	}

	@Test
	public void aLoggedInUserLoadsThePageWithTheSessionToken() {
		BjApplication.setLoggedIn(true);
		BjApplication.netAddress.token = "T123";
		String url = MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html?a=1";
		WebActivity web = open(url);
		assertEquals(url + "&token=T123", shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void aLoggedInUsersLinkToThePagesHostCarriesTheTokenAndOneToAnotherHostDoesNot() {
		BjApplication.setLoggedIn(true);
		BjApplication.netAddress.token = "T123";
		WebActivity web = open(MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html");
		String link = MsCoreTestSupport.SERVER.baseUrl() + "/help/faq.html";
		shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), link);
		assertEquals(link + "?token=T123", shadowOf(web.getWebView()).getLastLoadedUrl());

		assertFalse(shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), "http://other.example/page"));
		assertEquals(link + "?token=T123", shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void aPhoneLinkInThePageOpensTheDialler() {
		WebActivity web = open(MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html");
		shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), "tel:10086");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:10086"), dial.getData());

		// A share link is taken by the screen, not loaded as a page.
		assertTrue(shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(),
				"http://share.example:20881/share?u=http%3A%2F%2F127.0.0.1%2Fhelp&t=%E5%B8%AE%E5%8A%A9&h=%E5%B8%AE%E5%8A%A9"));
	}

	@Test
	public void pullingToRefreshLogsThePageWithoutTheSessionToken() {
		BjApplication.setLoggedIn(true);
		BjApplication.netAddress.token = "T123";
		WebActivity web = open(MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html?a=1");
		FileLogger.logcatEnabled = true;

		web.onRefresh(web.refreshView);

		assertTrue(ShadowLog.getLogsForTag("WebActivity").stream().anyMatch(l -> l.msg.contains("token=***")));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("T123")));
	}

	@Test
	public void aPageAskingForLoginIsRefreshedWithTheTokenOnlyOnItsOwnHost() throws Exception {
		String page = MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html?a=1";
		WebActivity web = open(page);
		WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(web.getWebView()).getJavascriptInterface("aspireweb");
		bridge.ssologin("{\"refreshurl\":\"" + java.net.URLEncoder.encode(page, "UTF-8") + "\"}");
		Intent login = shadowOf(web).getNextStartedActivity();
		assertEquals(page, login.getStringExtra("url"));

		// Logged in, the login screen hands the page's refresh URL back.
		BjApplication.setLoggedIn(true);
		BjApplication.netAddress.token = "T123";
		shadowOf(web).receiveResult(login, 0, new Intent().putExtra("url", page));
		assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith(page + "&token=T123&os=android"));

		shadowOf(web).receiveResult(login, 0, new Intent().putExtra("url", "http://other.example/page?a=1"));
		assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith("http://other.example/page?a=1&os=android"));
	}

	@Test
	public void aLoginForThePageReloadsItWithoutLoggingTheToken() {
		String page = MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html?a=1";
		WebActivity web = open(page);
		BjApplication.setLoggedIn(true);
		BjApplication.netAddress.token = "T123";
		FileLogger.logcatEnabled = true;

		// LoginDialogActivity's broadcast after a login that the page asked for.
		web.sendBroadcast(new Intent("login_success").putExtra("url", page));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith(page + "&token=T123&os=android"));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("T123")));
	}

	@Test
	public void aLoginForAnotherScreenLeavesThePageAsItIs() {
		String page = MsCoreTestSupport.SERVER.baseUrl() + "/help/index.html";
		WebActivity web = open(page);

		// LoginDialogActivity's broadcast after a login for a business screen opened from the page.
		web.sendBroadcast(new Intent("login_success"));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals(page, shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void aLoggedInUserOpensTheRechargePageWithoutTheTokenInTheLog() {
		BjApplication.setLoggedIn(true);
		BjApplication.netAddress.token = "T123";
		FileLogger.logcatEnabled = true;

		WebActivity recharge = Robolectric.buildActivity(WebActivity.class).setup().get();
		MsCoreTestSupport.waitFor(() -> shadowOf(recharge.getWebView()).getLastLoadedUrl() != null);

		assertTrue(shadowOf(recharge.getWebView()).getLastLoadedUrl().endsWith("token=T123"));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("T123")));
	}
}
