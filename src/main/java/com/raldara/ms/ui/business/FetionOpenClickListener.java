/*
 * Opens the app with the hard-coded package id when it is installed; otherwise it opens
 * FetionOrderActivity.entryUrl through an ACTION_VIEW intent.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FetionOpenClickListener implements View.OnClickListener {
    final FetionOrderActivity activity;

    FetionOpenClickListener(FetionOrderActivity fetionOrderActivity) {
        this.activity = fetionOrderActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (this.activity.isPackageInstalled("cn.com.fetion")) {
            intent = this.activity.getPackageManager().getLaunchIntentForPackage("cn.com.fetion");
            // If the package is installed but has no launch intent, the click has no effect, and
            // the return keeps the web fallback from running.
            if (intent != null) {
                this.activity.startActivity(intent);
            }
            return;
        }
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(FetionOrderActivity.entryUrl));
        this.activity.startActivity(intent);
    }
}
