package org.talravan.ecs.android;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.talravan.ecs.android.EcsTestSupport.ask;
import static org.talravan.ecs.android.EcsTestSupport.history;
import static org.talravan.ecs.android.EcsTestSupport.historyHas;
import static org.talravan.ecs.android.EcsTestSupport.openChat;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.login.LoginDialogActivity;

import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.FlashActivity;
import org.talravan.ecs.android.activity.MianActivity;
import org.talravan.ecs.android.adapter.HistoryListAdapter;
import org.talravan.ecs.android.utils.ConfigUtils;
import org.talravan.ecs.android.ws.WebServiceClient;

@RunWith(RobolectricTestRunner.class)
public class PicturesAndLoginTest {
	static {
		EcsTestSupport.SERVER.serviceURL();
	}

	@Test
	public void productPicturesAreShown() {
		ChatActivity chat = openChat();
		ask(chat, "我想买手机");
		waitFor(() -> historyHas(chat, "星辰Note手机"));
		HistoryListAdapter adapter = (HistoryListAdapter) chat.vHistoryList.getAdapter();

		adapter.getView(history(chat).lastIndexOf("星辰Note手机"), null, chat.vHistoryList).findViewById(R.id.phoneIcon)
				.performClick();

		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals("1002", intent.getStringExtra("iconId"));
		MianActivity pictures = Robolectric.buildActivity(MianActivity.class, intent).setup().get();
		TextView title = (TextView) pictures.findViewById(R.id.image_view_title);
		waitFor(() -> "1 / 2".equals(title.getText().toString()));
		assertEquals(2, ((android.widget.Gallery) pictures.findViewById(R.id.mygallery)).getAdapter().getCount());
	}

	@Test
	public void encryptedPhoneNumberOfTheHostAppIsDecrypted() throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ConfigUtils.userKey.getBytes("UTF-8"), "DESede"));
		String encrypted = Base64.encodeToString(cipher.doFinal("13912345678".getBytes("UTF-8")), Base64.NO_WRAP);

		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, new Intent().putExtra("userPhoneNo", encrypted)).setup().get();

		assertEquals("13912345678", ConfigUtils.userPhoneNo);
		// Its loading thread runs until the chat opens; left running, it moves the sandbox's clock on.
		waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
	}

	@Test
	public void theHostAppsCustomerServiceOpensTheChatAsTheLoggedInUser() throws Exception {
		BjMainActivity main = Robolectric.buildActivity(BjMainActivity.class).setup().get();
		MsCoreTestSupport.waitFor(MsCoreTestSupport.passwordLogin("13800000001", "123456")::isFinishing);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		ListView settings = (ListView) main.findViewById(R.id.lv_setting);
		settings.performItemClick(settings.getAdapter().getView(3, null, settings), 3, 3); // 我的客服

		Intent flash = shadowOf(main).getNextStartedActivity();
		assertEquals(FlashActivity.class.getName(), flash.getComponent().getClassName());
		FlashActivity screen = Robolectric.buildActivity(FlashActivity.class, flash).setup().get();
		assertEquals("13800000001", ConfigUtils.userPhoneNo);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
	}

	@Test
	public void theLoadingThreadEndsOnceTheChatOpens() throws Exception {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, new Intent().putExtra("userPhoneNo", "13800138000")).setup().get();
		waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);

		Field field = FlashActivity.class.getDeclaredField("showLoading");
		field.setAccessible(true);
		Thread loading = (Thread) field.get(flash);
		loading.join(5000);
		assertFalse(loading.isAlive());
	}

	@Test
	public void theChatsLoginLinkLogsInWithTheHostAppsLogin() throws Exception {
		ChatActivity chat = openChat();
		ConfigUtils.userPhoneNo = "";
		ask(chat, "11223344556612");
		waitFor(() -> historyHas(chat, "此业务需要登录"));
		ChatActivityTest.click(chat, history(chat).size() - 1, "登录");
		waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);

		Intent start = shadowOf(chat).getNextStartedActivity();
		assertEquals(LoginDialogActivity.class.getName(),
				chat.getPackageManager().resolveActivity(start, 0).activityInfo.name);
		LoginDialogActivity login = MsCoreTestSupport.passwordLogin(new Intent(start), "13800000001", "123456");
		MsCoreTestSupport.waitFor(login::isFinishing);
		int rows = history(chat).size();
		shadowOf(chat).receiveResult(start, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		assertEquals("13800000001", ConfigUtils.userPhoneNo);
		waitFor(() -> history(chat).size() > rows); // the question goes again, now as the logged-in user
	}

	@Test
	public void serverFaultBecomesAnErrorMessage() {
		openChat();

		String response = WebServiceClient.getInstance().getWebService("<request><action>noSuchAction</action></request>");

		assertEquals("<response><retCode>1</retCode><errMsg>连接服务器失败，请重新操作。</errMsg></response>", response);
	}
}
