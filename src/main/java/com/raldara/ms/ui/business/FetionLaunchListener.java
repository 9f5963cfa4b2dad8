/*
 * Launches the app with package id cn.com.fetion when host.isPackageInstalled reports it present;
 * otherwise opens WebActivity with serviceNameKey as the url extra and a fixed title.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

final class FetionLaunchListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    FetionLaunchListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!host.isPackageInstalled("cn.com.fetion")) {
            Intent intent = new Intent(host, WebActivity.class);
            intent.putExtra("url", FetionUnsubscribeActivity.serviceNameKey);
            intent.putExtra("title", "飞信");
            host.startActivity(intent);
        } else {
            PackageManager packageManager = host.getPackageManager();
            Intent alipayIntent = packageManager.getLaunchIntentForPackage("cn.com.fetion");
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // and then the click has no effect.
            if (alipayIntent != null) {
                host.startActivity(alipayIntent);
            }
        }
    }

}
