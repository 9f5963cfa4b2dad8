package com.raldara.ms.ui.openshare;

import static com.raldara.ms.ui.MsCoreTestSupport.find;
import static com.raldara.ms.ui.MsCoreTestSupport.login;
import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.FakeContactsProvider;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMobileService;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.view.SelectContactListFragment;
import com.raldara.ms.ui.openshare.view.SelectContactListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The share window, as a web page's share button opens it: by SMS to contacts, and to the share apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class ShareJobsTest {

	private static ShareActivity openShareWindow() {
		Intent intent = new Intent(BjApplication.getAppContext(), ShareActivity.class).setAction("share_web")
				.putExtra("share_url", "http://127.0.0.1/page.html").putExtra("tile", "流量活动")
				.putExtra("content", "快来看看").putExtra("tragetUrl", "http://127.0.0.1/share.html");
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/** A tap on the share target at position of the window's grid. */
	private static void tap(ShareActivity share, int position) {
		GridView grid = share.findViewById(R.id.gridView1);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static int indexOf(SelectContactListView list, String name) {
		for (int i = 0; i < list.getContacts().size(); i++) {
			if (name.equals(((SimpleContact) list.getContacts().get(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void contactsChosenFromTheAddressBookGetTheShareSms() throws Exception {
		FakeContactsProvider.install();
		ContentResolver cr = BjApplication.getAppContext().getContentResolver();
		FakeContactsProvider.addContact(cr, "张三", "13800138000");
		FakeContactsProvider.addContact(cr, "李四", "13900139000");

		ShareActivity share = openShareWindow();
		tap(share, 0);
		SelectionContactActivity select = Robolectric
				.buildActivity(SelectionContactActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		SelectContactListView list = ((SelectContactListFragment) select.getSupportFragmentManager().getFragments().get(0))
				.getContactListView();
		waitFor(() -> indexOf(list, "张三") >= 0 && indexOf(list, "李四") >= 0);

		ListView rows = list.getListView();
		int position = indexOf(list, "李四");
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
		View ok = select.findViewById(R.id.selection_ok);
		assertTrue(ok.isEnabled());
		ok.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		find(confirm.getWindow().getDecorView(), select.getString(R.string.ok)).performClick();

		Intent sms = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900139000;", sms.getDataString());
		assertEquals("快来看看http://127.0.0.1/share.html", sms.getStringExtra("sms_body"));
		assertTrue(select.isFinishing());
	}

	@Test
	public void aShareSentByThePhonesSmsAppIsReportedToTheServer() throws Exception {
		login("13800000001", "123456");
		Robolectric.buildService(BjMobileService.class).create();
		tap(openShareWindow(), 0);

		RoboCursor sent = new RoboCursor();
		sent.setColumnNames(Arrays.asList("body"));
		sent.setResults(new Object[][] { { "快来看看http://127.0.0.1/share.html" } });
		ContentResolver cr = BjApplication.getAppContext().getContentResolver();
		shadowOf(cr).setCursor(Uri.parse("content://sms/sent"), sent);
		cr.notifyChange(Uri.parse("content://sms/sent"), null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ShareActivity.ShareState.REQUESTING, ShareActivity.shareState);
		waitFor(() -> ShareActivity.shareState == ShareActivity.ShareState.REQUEST_OVER);
		// A refused report shows the server's text as a toast (a toast without text is none of it).
		String refusal = ShadowToast.getTextOfLatestToast();
		assertTrue("the report failed: " + refusal, refusal == null || refusal.isEmpty());
	}

	@Test
	public void aShareToAnAppThatIsNotInstalledSaysSo() {
		// 微信好友 and 新浪微博: their SDK stand-ins find no app.
		for (int position : new int[] {2, 3}) {
			ShareActivity share = openShareWindow();
			tap(share, position);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertTrue(find(dialog.getWindow().getDecorView(), "您未安装该分享软件！") != null);
		}
	}
}
