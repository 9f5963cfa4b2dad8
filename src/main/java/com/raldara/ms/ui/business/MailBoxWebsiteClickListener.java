package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

/**
 * "访问139邮箱网站": opens the mailbox site in the app's web screen.
 */
final class MailBoxWebsiteClickListener implements View.OnClickListener {
    final MailBox139OrderActivity host;

    MailBoxWebsiteClickListener(MailBox139OrderActivity host) {
        this.host = host;
    }

    public void onClick(View v) {
        Intent intent = new Intent(host, WebActivity.class);
        intent.putExtra("url", MailBox139OrderActivity.CONFIG_VALUE_13);
        intent.putExtra("title", "139邮箱");
        host.startActivity(intent);
    }
}
