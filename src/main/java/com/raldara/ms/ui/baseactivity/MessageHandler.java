/*
 * Handles on its own thread the outcome of a message-list request made for MessageCenterFragment,
 * sent as what 1112 or -1112.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;

final class MessageHandler extends Handler {
    final MessageCenterFragment fragment;

    MessageHandler(MessageCenterFragment messageCenterFragment) {
        this.fragment = messageCenterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // With messageInfo.selected equal to 0, syncMessages handles the data; with any other
            // value the failure toast is shown and the list is reloaded from storage.
            case 1112:
                if (BjApplication.messageInfo.selected == 0) {
                    this.fragment.syncMessages();
                    return;
                }
                Toast.makeText(BjApplication.getInstance(), "获取消息失败", Toast.LENGTH_SHORT).show();
                BjApplication.loadMessageList(this.fragment.getActivity());
                BjApplication.messageAdapter.notifyDataSetChanged();
                if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
                this.fragment.activity.refresh();
                return;
            case -1112:
                // The toast needs an attached fragment, since getActivity gives null once it is
                // detached.
                if (this.fragment != null && this.fragment.isAdded()) {
                    Toast.makeText(this.fragment.getActivity(), "获取消息失败", Toast.LENGTH_SHORT).show();
                }
                // The error code and text in the message are not read; the list is reloaded from
                // storage and all list views notified, so the screen shows what is stored.
                BjApplication.loadMessageList(this.fragment.getActivity());
                BjApplication.messageAdapter.notifyDataSetChanged();
                if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
                this.fragment.activity.refresh();
                return;
            default:
                return;
        }
    }
}
