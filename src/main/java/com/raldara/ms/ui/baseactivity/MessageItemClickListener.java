/*
 * Opens a message in MessageContentActivity when its row is tapped. The row's map is read from the
 * shared messageList by position, an unread message is marked read first, and its fields go to the
 * new screen as string extras.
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

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenterFragment fragment;

    MessageItemClickListener(MessageCenterFragment messageCenterFragment) {
        this.fragment = messageCenterFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        ListView list = (ListView) adapterView;
        BjApplication.sendMessageAlt(ProductCodes.code513313);
        // The position indexes BjApplication.messageList directly, so that list must be in the
        // same order as the adapter's rows.
        Map<String, Object> data = (Map) BjApplication.messageList.get(position);
        String content = (String) data.get("content");
        String url = (String) data.get("url");
        String href = (String) data.get("href");
        // "id", "isread" and "status" must hold Integers; a missing value would fail when unboxed.
        int notifyId = ((Integer) data.get("id")).intValue();
        int isRead = ((Integer) data.get("isread")).intValue();
        String picurl = (String) data.get("picurl");
        int status = ((Integer) data.get("status")).intValue();
        // Only unread rows are marked, so reopening a message does not write its flag again; the
        // "isread" extra still carries the value read before marking.
        if (isRead == 0) {
            this.fragment.markRead(notifyId);
            BjApplication.messageAdapter.notifyDataSetChanged();
            if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
            this.fragment.activity.refresh();
        }
        Intent intent = new Intent(this.fragment.getActivity(), MessageContentActivity.class);
        Bundle bundle = new Bundle();
        // Numbers are passed as strings, for example id 42 becomes "42"; type 2 goes as an int.
        bundle.putInt("type", 2);
        bundle.putString("id", new StringBuilder(String.valueOf(notifyId)).toString());
        bundle.putString("isread", new StringBuilder(String.valueOf(isRead)).toString());
        bundle.putString("title_1", "消息");
        bundle.putString("content", content);
        bundle.putString("url", url);
        bundle.putString("href", href);
        bundle.putString("picurl", picurl);
        bundle.putString("status", new StringBuilder(String.valueOf(status)).toString());
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
