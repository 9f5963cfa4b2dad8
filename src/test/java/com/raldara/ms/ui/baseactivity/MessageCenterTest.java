package com.raldara.ms.ui.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.raldara.ms.storage.MessageDatabase;
import com.raldara.ms.storage.MessageStore;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;

/** The message centre lists the server's notices, and a notice opens its content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class MessageCenterTest {
	static {
		MsCoreTestSupport.SERVER.port();
	}

	@Test
	public void aNoticeOpensItsContentAndIsThenRead() {
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		MsCoreTestSupport.waitFor(() -> BjApplication.announcementList.size() == 2);
		ListView list = (ListView) center.findViewById(R.id.listView_announcement);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, new MessageStore(center).countUnread());

		int row = BjApplication.announcementList.get(0).get("title").equals("话费账单") ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, row);
		Intent open = shadowOf(center).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, new MessageStore(center).countUnread());

		MessageContentActivity content = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = findWebView(content.getWindow().getDecorView());
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("您5月的账单已生成"));
	}

	@Test
	public void aMessageStoreOfTheFirstVersionTakesNewMessagesAfterTheUpgrade() {
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("mymessage.db", 0, null);
		old.execSQL("CREATE TABLE mymessage (id INTEGER PRIMARY KEY,title TEXT,content TEXT,timestamp TEXT,isread INTEGER)");
		old.setVersion(1);
		old.close();
		MessageDatabase messages = new MessageDatabase(RuntimeEnvironment.getApplication());
		assertTrue(messages.insertMessage(7, "话费账单", "您5月的账单已生成", "20250501", 0, null, null, null, 0) != -1);
		assertEquals(1, messages.countUnreadMessages());
	}

	static WebView findWebView(android.view.View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
