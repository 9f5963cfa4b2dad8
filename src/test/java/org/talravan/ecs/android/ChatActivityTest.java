package org.talravan.ecs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.talravan.ecs.android.EcsTestSupport.ask;
import static org.talravan.ecs.android.EcsTestSupport.historyHas;
import static org.talravan.ecs.android.EcsTestSupport.openChat;
import static org.talravan.ecs.android.EcsTestSupport.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.talravan.ecs.android.activity.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void questionGetsItsAnswerShownInTheChat() {
		ChatActivity chat = openChat();
		assertTrue(historyHas(chat, "话费余额怎么查"));

		ask(chat, "我的余额还有多少");

		waitFor(() -> historyHas(chat, "发送到10086即可查询话费余额"));
		assertEquals("", chat.vChat.getText().toString());
	}
}
