/*
 * Opens an announcement's detail screen when a list row is tapped. The tapped position indexes
 * BjApplication.announcementList, and that entry's map supplies every field. Unread entries are
 * marked as read and both shared adapters are redrawn before MessageContentActivity starts.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

import java.util.Map;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final AnnouncementFragment fragment;
	NoticeItemClickListener(final AnnouncementFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		ListView listView = (ListView) parent;
		BjApplication.sendMessageAlt(ProductCodes.code513313);
		// position must match the adapter's order over announcementList. The Integer casts on id,
		// isread and status unbox, so a missing key throws NullPointerException.
		Map<String, Object> data = (Map<String, Object>) BjApplication.announcementList.get(position);
		String content = (String) (data.get("content"));
		String url = (String) (data.get("url"));
		String href = (String) (data.get("href"));
		int id = (Integer) (data.get("id"));
		int isread = (Integer) (data.get("isread"));
		String picUrl = (String) (data.get("picurl"));
		int status = (Integer) (data.get("status"));
		// isread values 0 and 2 are both treated as not yet read. For example, an entry with
		// isread 1 goes straight to the detail screen without calling markAsRead.
		if (isread == 0 || isread == 2) {
			fragment.markAsRead(id);
			BjApplication.noticeAdapter.notifyDataSetChanged();
			BjApplication.messageAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(fragment.getActivity(), MessageContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		// Numbers travel as strings, so id 42 becomes "42". isread carries the value from before
		// markAsRead ran. Type 1 and the title "公告" (announcement) are fixed.
		bundle.putString("id", id + "");
		bundle.putString("isread", isread + "");
		bundle.putString("title_1", "公告");
		bundle.putString("content", content);
		bundle.putString("url", url);
		bundle.putString("href", href);
		bundle.putString("picurl", picUrl);
		bundle.putString("status", status+"");
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}

}
