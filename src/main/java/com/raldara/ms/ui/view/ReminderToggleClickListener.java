/*
 * Handles taps on the login-reminder switch of SetupItemAdapter. It logs a tracking event and
 * rereads the stored reminder flag. For a logged-in user it asks the server for the opposite state
 * and flips the switch image at once. The stored flag is rewritten by SettingsMessageHandler once
 * the request succeeds.
 */
package com.raldara.ms.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ReminderToggleClickListener implements View.OnClickListener {
    final SetupItemAdapter adapter;
    final ImageView toggleView;

    ReminderToggleClickListener(SetupItemAdapter adapter, ImageView toggleView) {
        this.adapter = adapter;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View view) {
        HashMap params = new HashMap<>();
        params.put(WebtrendsTracker.paramEvent, "WD_6_DLTXDXSZ");
        WebtrendsTracker.trackButtonClick(params);
        // Reading the stored flag on each tap keeps the requested state opposite to what was last
        // saved.
        adapter.remindEnabled = UserPrefs.isFlagSet(adapter.context, "remind_msg_login");

        // When isLoggedIn() is false, login is requested and the toggle is not changed.
        if (BjApplication.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setAction("showDialog");
            adapter.context.sendBroadcast(intent);

            // Example: stored true sends 0 and shows off; stored false sends 1 and shows on.
            if (adapter.remindEnabled) {
                adapter.requestRemind(0);
                toggleView.setBackgroundResource(R.drawable.on_off_off);
            } else {
                adapter.requestRemind(1);
                toggleView.setBackgroundResource(R.drawable.on_off_on);
            }
        } else {
            adapter.openLoginDialog(adapter.context, GoToActivityUtils.gotoActivityTag);
        }
    }
}
