/*
 * Shows the announcement list in the message center and keeps it in step with the server and the
 * local store. On view creation it binds the shared adapter, loads the stored list, then sends a
 * notify request with the last timestamp. refreshAnnouncements turns the request's result into new
 * rows: it inserts items whose id is not yet listed, reloads the list and tells the adapter,
 * bottom menu and message center to redraw. markAsRead writes the read flag to the store and to
 * the matching in-memory map. Most state lives in static fields of BjApplication that other
 * screens share.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldara.ms.storage.MessageStore;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.AnnouncementItem;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.NotifyRequest;

import java.util.Map;
import java.util.Vector;

public class AnnouncementFragment extends Fragment {
    private ListView announcementList;
    /**
     * Created with this fragment so the request result can be routed back to it; every
     * NotifyRequest from loadAnnouncements uses this one instance.
     */
    private final HttpService.DataListener loadListener = new NoticeDataLoadListener(this);
    MessageCenterActivity messageCenter;
    final Handler handler = new NoticeMessageHandler(this);

    private void loadAnnouncements() {
        String lastTimestamp = BjApplication.getLastTimestamp();
        // The response fills the shared BjApplication.announcementResult, which
        // refreshAnnouncements reads later.
        new NotifyRequest(getActivity(), BjApplication.announcementResult, this.loadListener).requestNotify(lastTimestamp);
    }

    final void markAsRead(int messageId) {
        // The shared store may not be open yet, so it is opened here with this activity as context
        // before the read flag is written.
        if (BjApplication.announcementDb == null) {
            BjApplication.announcementDb = new MessageStore(getActivity());
        }
        BjApplication.announcementDb.markAsRead(messageId, 1);
        // Linear search for the row whose "id" equals messageId; each row must hold an Integer
        // under "id" or the cast fails. For ids [7, 3, 9] and messageId 3 the loop stops at index
        // 1.
        int index = 0;
        while (index < BjApplication.announcementList.size()) {
            if (messageId == ((Integer) ((Map) BjApplication.announcementList.get(index)).get("id")).intValue()) {
                break;
            }
            index++;
        }
        // falls back to the first entry when the id is not in the list
        if (index >= BjApplication.announcementList.size()) {
            index = 0;
        }
        ((Map) BjApplication.announcementList.get(index)).put("isread", Integer.valueOf(1));
        this.messageCenter.refresh();
    }

    final void refreshAnnouncements() {
        boolean exists;
        int count;
        // Reloaded first so the duplicate check below compares against what is stored now.
        BjApplication.loadAnnouncementList(getActivity());
        for (AnnouncementItem item : (Vector<AnnouncementItem>) BjApplication.announcementResult.items) {
            exists = false;
            count = 0;
            // Duplicate check by id: an item already in the list is not inserted again, so a
            // repeated response adds no second row.
            while (count < BjApplication.announcementList.size()) {
                if (((Integer) ((Map) BjApplication.announcementList.get(count)).get("id")).intValue() == item.id) {
                    exists = true;
                    break;
                }
                count++;
            }
            if (!exists) {
                BjApplication.announcementDb.insertAnnouncement(item.id, item.title, item.content, item.level, item.timestamp, item.isRead, item.url, item.href, item.picUrl, item.status);
            }
        }
        // Reloaded again so the rows just inserted are in the list before the adapter is notified.
        BjApplication.loadAnnouncementList(getActivity());
        BjApplication.noticeAdapter.notifyDataSetChanged();
        if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
        this.messageCenter.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.messageCenter = (MessageCenterActivity) getActivity();
        this.messageCenter.refresh();
        View rootView = inflater.inflate(R.layout.activity_announcement, null);
        this.announcementList = (ListView) rootView.findViewById(R.id.listView_announcement);
        this.announcementList.setAdapter(BjApplication.noticeAdapter);
        this.announcementList.setOnItemClickListener(new NoticeItemClickListener(this));
        // The stored list is shown at once; the network request runs after it, and its items are
        // merged later by refreshAnnouncements.
        BjApplication.loadAnnouncementList(getActivity());
        loadAnnouncements();
        BjApplication.noticeAdapter.notifyDataSetChanged();
        if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
        this.messageCenter.refresh();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The event code is sent only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            BjApplication.sendMessageAlt(ProductCodes.code21103);
        }
    }
}
