package org.talravan.ecs.android;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talravan.ecs.android.EcsTestSupport.SERVER;
import static org.talravan.ecs.android.EcsTestSupport.ask;
import static org.talravan.ecs.android.EcsTestSupport.history;
import static org.talravan.ecs.android.EcsTestSupport.historyHas;
import static org.talravan.ecs.android.EcsTestSupport.openChat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.FeedbackActivity;
import org.talravan.ecs.android.activity.HelpActivity;
import org.talravan.ecs.android.activity.SystemSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void feedbackIsSent() {
		ChatActivity chat = openChat();
		FeedbackActivity feedback = open(chat, R.id.feed_back, FeedbackActivity.class);

		((EditText) feedback.findViewById(R.id.suggest)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.submit).performClick();

		waitFor(() -> historyHas(chat, "感谢您的宝贵意见"));
		assertTrue(SERVER.feedback.contains("希望增加夜间模式"));
		assertTrue(feedback.isFinishing());
		assertTrue(!chat.OnSetting);
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		ChatActivity chat = openChat();
		FeedbackActivity feedback = open(chat, R.id.feed_back, FeedbackActivity.class);
		int sent = SERVER.feedback.size();

		feedback.findViewById(R.id.submit).performClick();
		waitFor(() -> true);

		assertEquals("意见为空", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, SERVER.feedback.size());
	}

	@Test
	public void settingTheCountOfRelatedQuestionsChangesTheSuggestions() {
		ChatActivity chat = openChat();
		SystemSettingActivity setting = open(chat, R.id.system_setting, SystemSettingActivity.class);
		Button count = (Button) setting.findViewById(R.id.count_of_related_issues);

		count.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		assertEquals("5", count.getText().toString());

		setting.findViewById(R.id.back).performClick();
		chat.findViewById(R.id.newsetting).performClick();
		ask(chat, "今天天气如何");
		waitFor(() -> historyHas(chat, "小e暂时没有找到"));
		String reply = history(chat).get(history(chat).size() - 1);
		assertEquals(5, reply.split("clickCmd=\"qa:").length - 1);
	}

	@Test
	public void helpOpensFromTheMenuAndGoesBack() {
		ChatActivity chat = openChat();
		HelpActivity help = open(chat, R.id.help, HelpActivity.class);

		help.findViewById(R.id.back).performClick();

		assertTrue(help.isFinishing());
	}

	@Test
	public void sharingWithoutWeiboReportsFailure() {
		ChatActivity chat = openChat();
		chat.findViewById(R.id.newsetting).performClick();

		menuItem(chat, R.id.share_setting).performClick();

		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the setting menu from the title bar, picks the item and opens the screen it starts. */
	private static <T extends Activity> T open(ChatActivity chat, int item, Class<T> screen) {
		chat.findViewById(R.id.newsetting).performClick();
		assertTrue(chat.OnSetting);
		menuItem(chat, item).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View menuItem(ChatActivity chat, int id) {
		return chat.vOperationList.findViewById(id);
	}
}
