/*
 * Message center page. When it is shown to a logged-in user, it requests messages newer than the
 * stored ones, and syncMessages merges the fetched items into the local database and the shared
 * message list. State is shared through static fields on the application object: the database, the
 * message list and two adapters, which are notified after the list changes. markRead updates both
 * the database row and the in-memory entry, then refreshes the host activity. Logged-out users see
 * an emptied list and the login dialog.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldara.ms.storage.MessageDatabase;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.AnnouncementItem;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MessageRequest;

import java.util.Map;
import java.util.Vector;

public class MessageCenterFragment extends Fragment
{

	MessageCenterActivity activity;
	private ListView listView;
	private final HttpService.DataListener loadListener = new MessageLoadCallback(this);
	final Handler handler = new MessageHandler(this);

	/**
	 * Passes the stored timestamp so the request can ask for newer messages only; results arrive
	 * through loadListener.
	 */
	private void loadData()
	{
		String timestamp = getLastTimestamp();
		new MessageRequest(getActivity(), BjApplication.messageInfo,
				loadListener).requestMessages(timestamp);
	}

	void markRead(int msgId)
	{
		if (BjApplication.messageDb == null)
		{
			BjApplication.messageDb = new MessageDatabase(getActivity());
		}

		BjApplication.messageDb.markMessageRead(msgId, 1);
		// Linear search for the list index whose id equals msgId.
		int i = 0;
		for (i = 0; i < BjApplication.messageList.size(); i++)
		{
			if (msgId == ((Integer) ((Map) BjApplication.messageList.get(i)).get("id")).intValue())
			{
				break;
			}
		}
		// 未找到时使用第一条
		if (i >= BjApplication.messageList.size())
		{
			i = 0;
		}

		((Map) BjApplication.messageList.get(i)).put("isread", 1);
		activity.refresh();
	}

	private String getLastTimestamp()
	{
		// Reads from messageDb without creating it and closes it afterwards, so it must already be
		// set when this runs.
		Cursor c = BjApplication.messageDb.queryMessages();
		String timestamp = "0";

		/*
		 * 有记录时取第一条记录的时间戳，否则为0
		 */
		if (c.getCount() > 0)
		{
			int index = c.getColumnIndex("timestamp");
			// Only the first row's timestamp is used, so which row that is depends on the query's
			// ordering.
			c.moveToFirst();
			timestamp = c.getString(index);
		}
		else
		{
			timestamp = String.valueOf(0);
		}

		c.close();
		BjApplication.messageDb.close();

		return timestamp;
	}

	void syncMessages()
	{
		// Reloads the list first so the id check below compares against the current database rows.
		BjApplication.loadMessageList(getActivity());

		Vector<AnnouncementItem> messages = (Vector<AnnouncementItem>) BjApplication.messageInfo.items;

		for (AnnouncementItem item : messages)
		{
			int i = 0;
			boolean isExist = false;
			// messageList is not reloaded inside the loop, so two fetched items sharing a new id
			// would both be inserted.
			for (i = 0; i < BjApplication.messageList.size(); i++)
			{
				if (((Integer) ((Map) BjApplication.messageList.get(i)).get("id")).intValue() == item.id)
				{
					isExist = true;
					break;
				}
			}

			if (!isExist)
			{
				BjApplication.messageDb.insertMessage(item.id, item.title,
						item.content, item.timestamp, item.isRead, item.url,
						item.href, item.picUrl, item.status);
			}
		}
		// Reloads again so the list includes the rows just inserted, then notifies both adapters
		// that display it.
		BjApplication.loadMessageList(getActivity());

		BjApplication.noticeAdapter.notifyDataSetChanged();
		BjApplication.messageAdapter.notifyDataSetChanged();
		activity.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The host must be a MessageCenterActivity, otherwise this cast throws ClassCastException.
		activity = (MessageCenterActivity) getActivity();
		activity.refresh();
		View view = inflater.inflate(R.layout.activity_announcement, null);

		listView = (ListView) view.findViewById(R.id.listView_announcement);
		listView.setAdapter(BjApplication.messageAdapter);
		listView.setOnItemClickListener(new MessageItemClickListener(this));

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Messages are fetched on every resume, but only for a logged-in user.
		if (BjApplication.isLoggedIn())
		{
			loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)
		{
			if (BjApplication.isLoggedIn())
			{
				loadData();
			}else{
				
				// Logged out: empties the shared list and refreshes both adapters so the page
				// shows no messages, then opens the login dialog with request code 1.
				BjApplication.messageList.clear();
				BjApplication.noticeAdapter.notifyDataSetChanged();
				BjApplication.messageAdapter.notifyDataSetChanged();
				activity.refresh();

				Intent intent = new Intent(getActivity(),
						LoginDialogActivity.class);
				intent.putExtra("model", 0);
				intent.putExtra("cometype", 0);
				intent.putExtra("tag", "MessageCenterActivity");
				startActivityForResult(intent, 1);
			}
			// Sent each time the page becomes visible, logged in or not.
			BjApplication.sendMessageAlt(ProductCodes.code21104);
		}
	}
}
