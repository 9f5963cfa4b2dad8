package org.talravan.ecs.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.talravan.ecs.android.EcsTestSupport.ask;
import static org.talravan.ecs.android.EcsTestSupport.history;
import static org.talravan.ecs.android.EcsTestSupport.historyHas;
import static org.talravan.ecs.android.EcsTestSupport.openChat;
import static org.talravan.ecs.android.EcsTestSupport.waitFor;

import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.FlashActivity;
import org.talravan.ecs.android.activity.MianActivity;
import org.talravan.ecs.android.adapter.HistoryListAdapter;
import org.talravan.ecs.android.utils.ConfigUtils;
import org.talravan.ecs.android.ws.WebServiceClient;

@RunWith(RobolectricTestRunner.class)
public class PicturesAndLoginTest {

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
	public void serverFaultBecomesAnErrorMessage() {
		openChat();

		String response = WebServiceClient.getInstance().getWebService("<request><action>noSuchAction</action></request>");

		assertEquals("<response><retCode>1</retCode><errMsg>连接服务器失败，请重新操作。</errMsg></response>", response);
	}
}
