package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.storage.MessageDatabase;
import com.raldara.ms.storage.MessageStore;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.ScreenDimens;

/**
 * Message centre: notices and, after login, the user's own messages, on two tabs. The unread
 * count goes back to the caller as extra "count".
 */
public class MessageCenterActivity extends BjBaseFragmentActivity implements View.OnClickListener {
	private final TextView[] tabs = new TextView[2];
	private final String[] tabNames = { "公告", "消息" };
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitleText("消息中心", false);

		LinearLayout tabBar = new LinearLayout(this);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setBackgroundColor(ScreenDimens.colorWhiteBase);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new TextView(this);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
			tabs[i].setPadding(0, ScreenDimens.scaleToScreen(20), 0, ScreenDimens.scaleToScreen(20));
			tabs[i].setOnClickListener(this);
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		addToContent(tabBar);

		pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new AnnouncementFragment() : new MessageCenterFragment();
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refresh();
			}
		});
		addToContent(pager);
		refresh();
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(v == tabs[0] ? 0 : 1);
	}

	/** Shows the unread counts on the tabs and hands the total back to the caller. */
	public void refresh() {
		int notices = new MessageStore(this).countUnread();
		int messages = BjApplication.isLoggedIn() ? new MessageDatabase(this).countUnreadMessages() : 0;
		int[] counts = { notices, messages };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setText(counts[i] > 0 ? tabNames[i] + "(" + counts[i] + ")" : tabNames[i]);
			tabs[i].setTextColor(pager.getCurrentItem() == i ? ScreenDimens.colorBlueStrong : 0xFF333333);
		}
		BjApplication.unreadMessageCount = notices + messages;
		setResult(RESULT_OK, new Intent().putExtra("count", notices + messages));
	}
}
