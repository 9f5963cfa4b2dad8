/*
 * Launches the installed app with the hard-coded package id if it is present. Otherwise it opens
 * WebActivity, with the activity's UNSUBSCRIBE_TAG as the "url" extra and a fixed "title" extra.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

final class MailBoxOpenClickListener implements View.OnClickListener {
    final MailBoxUnsubscribeActivity activity;

    MailBoxOpenClickListener(MailBoxUnsubscribeActivity mailBoxUnsubscribeActivity) {
        this.activity = mailBoxUnsubscribeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (this.activity.isPackageInstalled("cn.cj.pe")) {
            intent = this.activity.getPackageManager().getLaunchIntentForPackage("cn.cj.pe");
            // If the package is installed but has no launch intent, nothing opens, because the
            // return skips the WebActivity path.
            if (intent != null) {
                this.activity.startActivity(intent);
            }
            return;
        }
        intent = new Intent(this.activity, WebActivity.class);
        intent.putExtra("url", MailBoxUnsubscribeActivity.UNSUBSCRIBE_TAG);
        intent.putExtra("title", "139\u90ae\u7bb1");
        this.activity.startActivity(intent);
    }
}
