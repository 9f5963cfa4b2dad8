/*
 * Opens the in-app web page screen from the mailbox unsubscribe activity. It passes the
 * SUBSCRIBE_TAG constant as the url extra and a fixed title.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

final class MailBoxWebPageClickListener implements View.OnClickListener
{
  MailBoxWebPageClickListener(MailBoxUnsubscribeActivity activity)
  {
    this.activity = activity;
  }

  final MailBoxUnsubscribeActivity activity;

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(activity, WebActivity.class);
    intent.putExtra("url", MailBoxUnsubscribeActivity.SUBSCRIBE_TAG);
    intent.putExtra("title", "139邮箱");
    activity.startActivity(intent);
  }
}
