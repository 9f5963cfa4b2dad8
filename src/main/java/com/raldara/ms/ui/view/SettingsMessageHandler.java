/*
 * Receives the messages posted by RemindLoadCallback and PushLoadCallback and writes the resulting
 * reminder and push flags into UserPrefs on the handler's thread. Reminder results arrive as 100,
 * push results as 200 or -200, and any other code is ignored. It reads the request state kept in
 * the adapter's remindEntity and pushEntity, so those must belong to the request the message
 * answers.
 */
package com.raldara.ms.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.UserPrefs;

final class SettingsMessageHandler extends Handler {
    final SetupItemAdapter adapter;

    SettingsMessageHandler(SetupItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Marking that a reminder response arrived makes getView follow remind_msg_login
                // instead of forcing it on.
                UserPrefs.putBoolean(adapter.context, "has_remind_msg_login", true);
                // Index 0 stores selected != 0; any other index stores the inverse, shows remark
                // and refreshes the bottom menu. Example: index 0, selected 1 stores true.
                if (adapter.remindEntity.index == 0) {
                    if (adapter.remindEntity.selected == 0) {
                        UserPrefs.putBoolean(adapter.context, "remind_msg_login", false);
                    } else {
                        UserPrefs.putBoolean(adapter.context, "remind_msg_login", true);
                    }
                } else {
                    if (adapter.remindEntity.selected == 0) {
                        UserPrefs.putBoolean(adapter.context, "remind_msg_login", true);
                    } else {
                        UserPrefs.putBoolean(adapter.context, "remind_msg_login", false);
                    }
                    Toast.makeText(adapter.context, BjApplication.orDefaultMsg(adapter.remindEntity.remark), Toast.LENGTH_SHORT).show();
                    if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
                }
                break;

            case 200:
                // Start 0 stores end == 1 silently; otherwise the inverse is stored and remark is
                // shown. Example: start 0, end 1 stores true.
                if (adapter.pushEntity.start == 0) {
                    UserPrefs.putBoolean(adapter.context, "receive_msg_push", adapter.pushEntity.end == 1);
                } else {
                    UserPrefs.putBoolean(adapter.context, "receive_msg_push", adapter.pushEntity.end != 1);
                    Toast.makeText(adapter.context, BjApplication.orDefaultMsg(adapter.pushEntity.remark), Toast.LENGTH_SHORT).show();
                }
                if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
                break;

            case -200:
                // On failure the flag becomes end != 1 and the error text from msg.obj is shown.
                UserPrefs.putBoolean(adapter.context, "receive_msg_push", adapter.pushEntity.end != 1);
                if (BjApplication.bottomMenuView != null) BjApplication.bottomMenuView.notifyDataSetChanged();
                Toast.makeText(adapter.context, BjApplication.orDefaultMsg((String) msg.obj), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
