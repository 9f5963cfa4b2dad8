/*
 * Opens WebActivity on click, passing FetionUnsubscribeActivity.serviceCodeKey as the url extra
 * and a fixed title, so the page loads whatever that static field holds at click time.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

final class FetionWebLinkListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    FetionWebLinkListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host, WebActivity.class);
        intent.putExtra("url", FetionUnsubscribeActivity.serviceCodeKey);
        // 点击事件标题中文
        intent.putExtra("title", "飞信");
        host.startActivity(intent);
    }
}
