/*
 * Click listener that starts WebActivity with the activity as context. It passes the static
 * ColorRingUnsubscribeActivity.bizKeyHint as the "url" extra and the fixed text "彩铃" as the
 * "title" extra.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

/**
 * 彩铃 - 打开彩铃网页
 */
final class ColorRingWebOpener implements View.OnClickListener {
    final ColorRingUnsubscribeActivity activity;

    ColorRingWebOpener(ColorRingUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", ColorRingUnsubscribeActivity.bizKeyHint);
        intent.putExtra("title", "彩铃");
        activity.startActivity(intent);
    }
}
