package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

/**
 * "访问飞信网站": opens the Fetion site in the app's web screen.
 */
final class FetionSiteClickListener implements View.OnClickListener {
    final FetionOrderActivity activity;

    FetionSiteClickListener(FetionOrderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", FetionOrderActivity.entryUrlAlt);
        intent.putExtra("title", "飞信");
        activity.startActivity(intent);
    }
}
