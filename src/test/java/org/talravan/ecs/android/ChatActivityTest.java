package org.talravan.ecs.android;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talravan.ecs.android.EcsTestSupport.SERVER;
import static org.talravan.ecs.android.EcsTestSupport.ask;
import static org.talravan.ecs.android.EcsTestSupport.history;
import static org.talravan.ecs.android.EcsTestSupport.historyHas;
import static org.talravan.ecs.android.EcsTestSupport.openChat;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.FeedbackActivity;
import org.talravan.ecs.android.activity.WebActivity;
import org.talravan.ecs.android.adapter.HistoryListAdapter;
import org.talravan.ecs.android.dto.HistoryItem;
import org.talravan.ecs.android.utils.ConfigUtils;
import org.talravan.ecs.android.utils.EmoticonUtils;
import org.talravan.ecs.android.ws.dto.DisplayContent;
import org.talravan.ecs.android.ws.dto.SuggestResponse;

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

	@Test
	public void requestThreadsEndOnceTheAnswerIsShown() {
		ChatActivity chat = openChat();
		ask(chat, "我的余额还有多少");
		waitFor(() -> historyHas(chat, "发送到10086即可查询话费余额"));

		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("org.talravan.ecs.android.data.provider.")));
	}

	@Test
	public void emptyQuestionIsNotSent() {
		ChatActivity chat = openChat();
		int rows = history(chat).size();

		ask(chat, "   ");
		waitFor(() -> true);

		assertEquals(rows, history(chat).size());
		assertEquals("   ", chat.vChat.getText().toString());
	}

	@Test
	public void typedWordGetsInputSuggestions() {
		ChatActivity chat = openChat();

		chat.vChat.setText("流量");

		ListAdapter tips = chat.vChat.getAdapter();
		waitFor(() -> tips.getCount() > 0);
		assertEquals("流量使用情况怎么查", tips.getItem(0));
	}

	@Test
	public void questionWithoutAnswerGetsTheDefaultTextAndSuggestions() {
		ChatActivity chat = openChat();

		ask(chat, "今天天气如何");

		waitFor(() -> historyHas(chat, "小e暂时没有找到"));
		String reply = history(chat).get(history(chat).size() - 1);
		assertTrue(reply, reply.contains("为您找到如下可能相关问题") && reply.contains("clickCmd=\"qa:1\""));
	}

	@Test
	public void satisfactionOptionIsSentAndThenGreyedOut() {
		ChatActivity chat = openChat();
		ask(chat, "余额怎么查");
		waitFor(() -> historyHas(chat, "您对本次回答满意吗"));
		int row = rowWith(chat, "您对本次回答满意吗");

		click(chat, row, "解决");

		waitFor(() -> history(chat).get(row).contains("color=\"#999999\""));
		assertEquals("1", SERVER.satisfaction.values().toArray()[SERVER.satisfaction.size() - 1]);
		assertFalse(history(chat).get(row).contains("isClick=\"true\" dddd_aa"));
	}

	@Test
	public void linkInAnAnswerOpensTheWebPage() {
		ChatActivity chat = openChat();
		ask(chat, "流量用了多少");
		waitFor(() -> historyHas(chat, "查看流量套餐"));

		click(chat, rowWith(chat, "查看流量套餐"), "查看流量套餐");

		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		String page = SERVER.serviceURL().replace("/ecs/services/MobileService", "/page/flow");
		assertEquals(page, web.getStringExtra("clickCmd"));
		WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.wv);
		waitFor(() -> page.equals(shadowOf(view).getLastLoadedUrl()));
	}

	@Test
	public void linkTappedInTheWebPageLoadsOnTheMainThread() {
		String page = SERVER.serviceURL().replace("/ecs/services/MobileService", "/page/flow");
		WebActivity screen = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("clickCmd", page))
				.setup().get();
		WebView view = (WebView) screen.findViewById(R.id.wv);
		Thread[] loader = new Thread[1];
		WebView tapped = new WebView(screen) {
			@Override
			public void loadUrl(String url) {
				loader[0] = Thread.currentThread();
				super.loadUrl(url);
			}
		};

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(tapped, page + "/more");

		waitFor(() -> loader[0] != null);
		assertEquals(Looper.getMainLooper().getThread(), loader[0]);
	}

	@Test
	public void secureLinkInAnAnswerOpensTheWebPage() {
		ChatActivity chat = openChat();
		String page = "https://127.0.0.1/page/flow";
		chat.sendBroadcast(new Intent("ADD_CHAT_HISTORY").putExtra("historyItem",
				new HistoryItem(3, "<giantFont isClick=\"true\" clickCmd=\"" + page + "\">查看套餐</giantFont>")));
		waitFor(() -> historyHas(chat, "查看套餐"));

		click(chat, rowWith(chat, "查看套餐"), "查看套餐");

		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(page, web == null ? null : web.getStringExtra("clickCmd"));
	}

	@Test
	public void feedbackAnsweredWithoutATipLeavesTheChatAsItWas() {
		ChatActivity chat = openChat();
		int rows = history(chat).size();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		SuggestResponse answer = new SuggestResponse();
		answer.setTip(new DisplayContent());
		answer.getTip().setTmpId("2");

		feedback.onDataResponse(null, DataProvider.RESULT_CODE_SUCCESS, answer);
		waitFor(() -> true);

		assertEquals(rows, history(chat).size());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void businessThatNeedsLoginAsksForIt() {
		ChatActivity chat = openChat();
		ConfigUtils.userPhoneNo = "";

		ask(chat, "11223344556612");

		waitFor(() -> historyHas(chat, "此业务需要登录"));
		assertTrue(history(chat).get(history(chat).size() - 1).contains("clickCmd=\"__needlogin__11223344556612\""));
	}

	@Test
	public void emoticonPickedFromThePanelIsSentAsAPicture() {
		ChatActivity chat = openChat();
		waitFor(EmoticonUtils::isInitFinished);

		chat.findViewById(R.id.emoticons).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView page = (GridView) chat.vEmoticonsPager.getChildAt(0);
		page.performItemClick(null, 0, 0);
		assertEquals("/微笑", chat.vChat.getText().toString());
		chat.findViewById(R.id.send).performClick();

		assertTrue(historyHas(chat, "<img src=\"emoticon://"));
		waitFor(() -> historyHas(chat, "小e暂时没有找到"));
	}

	private static int rowWith(ChatActivity chat, String text) {
		for (int i = history(chat).size() - 1; i >= 0; i--) {
			if (history(chat).get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text);
	}

	/** Binds the row as the list does and clicks the link with that text. */
	static void click(ChatActivity chat, int row, String linkText) {
		HistoryListAdapter adapter = (HistoryListAdapter) chat.vHistoryList.getAdapter();
		TextView content = (TextView) adapter.getView(row, null, chat.vHistoryList)
				.findViewById(R.id.content);
		Spanned text = (Spanned) content.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
				span.onClick(content);
				return;
			}
		}
		assertNotNull("no link " + linkText + " in " + text, null);
	}
}
