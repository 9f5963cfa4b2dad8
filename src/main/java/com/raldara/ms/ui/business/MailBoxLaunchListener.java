/*
 * Opens the app with package id cn.cj.pe through its launch intent when installed; otherwise opens
 * WebActivity with MailBox139OrderActivity.CONFIG_VALUE_14 as the url extra and a fixed title.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

final class MailBoxLaunchListener implements View.OnClickListener {

    final MailBox139OrderActivity host;
    MailBoxLaunchListener(MailBox139OrderActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!host.isPackageInstalled("cn.cj.pe")) {
            Intent intent = new Intent(host, WebActivity.class);
            intent.putExtra("url", MailBox139OrderActivity.CONFIG_VALUE_14);
            intent.putExtra("title", "139邮箱");
            host.startActivity(intent);
        } else {
            PackageManager packageManager = host.getPackageManager();
            Intent alipayIntent = packageManager
                    .getLaunchIntentForPackage("cn.cj.pe");
            // A null launch intent, returned when the package has no launchable activity, leaves
            // the click with no effect.
            if (alipayIntent != null) {
                host.startActivity(alipayIntent);
            }
        }
    }
}
