/*
 * Handles load results posted for AnnouncementFragment: -1111 means the request failed and 1111
 * means it returned. A returned result counts as success only when
 * BjApplication.announcementResult.selected is 0; otherwise the handler falls back exactly as it
 * does on failure.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;

final class NoticeMessageHandler extends Handler {
	final AnnouncementFragment fragment;
	NoticeMessageHandler(final AnnouncementFragment fragment){
		this.fragment = fragment;
	}
	
	
    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case -1111:
	    if(fragment!=null&&fragment.isAdded()){
		Toast.makeText(fragment.getActivity(), "获取公告失败", Toast.LENGTH_SHORT).show();
	    }
	    // The fallback calls loadAnnouncementList, then redraws both shared adapters and the
	    // fragment's message center so that they show whatever that call loaded.
	    BjApplication.loadAnnouncementList(fragment.getActivity());
	    BjApplication.noticeAdapter.notifyDataSetChanged();
	    BjApplication.messageAdapter.notifyDataSetChanged();
	    fragment.messageCenter.refresh();
	    break;
	case 1111:
	    if (BjApplication.announcementResult.selected == 0) {
		// 成功
		fragment.refreshAnnouncements();
	    } else {
		if (fragment.isAdded()) {
		    Toast.makeText(fragment.getActivity(), "获取公告失败", Toast.LENGTH_SHORT).show();
		}
		BjApplication.loadAnnouncementList(fragment.getActivity());
		BjApplication.noticeAdapter.notifyDataSetChanged();
		BjApplication.messageAdapter.notifyDataSetChanged();
		fragment.messageCenter.refresh();
	    }
	    break;
	}
    }
}
