package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

/**
 * "访问彩铃网站": opens the colour-ring site in the app's web screen.
 */
final class WebsiteClickListener implements View.OnClickListener {
    final ColorRingOrderActivity activity;

    WebsiteClickListener(ColorRingOrderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", ColorRingOrderActivity.configStringTwelve);
        intent.putExtra("title", "彩铃");
        activity.startActivity(intent);
    }
}
