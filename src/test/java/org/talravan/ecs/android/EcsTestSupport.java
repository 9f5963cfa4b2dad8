package org.talravan.ecs.android;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.FlashActivity;
import org.talravan.ecs.android.adapter.HistoryListAdapter;
import org.talravan.ecs.android.ws.dto.Faq;
import org.talravan.ecs.android.ws.dto.Product;

import standin.ecs.EcsServer;

/** The stand-in server of the tests and the steps they share. */
final class EcsTestSupport {

	/** One server for the classes of a sandbox; set before the app's settings are read. */
	static final EcsServer SERVER;

	static {
		try {
			SERVER = EcsServer.start(0);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("ecs.serviceURL", SERVER.serviceURL());
		System.setProperty("ecs.tiriURL", SERVER.tiriURL());
		org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	private EcsTestSupport() {
	}

	/** FlashActivity as the own-info page opens it, logged in to the stand-in, then the chat it opens. */
	static ChatActivity openChat() {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class,
				new Intent().putExtra("userPhoneNo", "13800138000")).setup().get();
		waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
		Intent chat = shadowOf(flash).getNextStartedActivity();
		return Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
	}

	/** The text of every row the chat history holds. */
	static List<String> history(ChatActivity chat) {
		HistoryListAdapter adapter = (HistoryListAdapter) chat.vHistoryList.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object content = adapter.getItem(i).content;
			rows.add(content instanceof Faq ? ((Faq) content).getQuestion()
					: content instanceof Product ? ((Product) content).getOfferName() : String.valueOf(content));
		}
		return rows;
	}

	static boolean historyHas(ChatActivity chat, String text) {
		for (String row : history(chat)) {
			if (row.contains(text)) {
				return true;
			}
		}
		return false;
	}

	static void ask(ChatActivity chat, String question) {
		chat.vChat.setText(question);
		View send = chat.findViewById(R.id.send);
		send.performClick();
	}
}
