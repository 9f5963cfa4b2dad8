/*
 * Click listener that asks the activity whether a fixed package is installed and picks between two
 * targets. If the package is missing, it opens WebActivity with the static cancelKeyText as "url"
 * and a fixed title. Otherwise it uses the package manager's launch intent.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.WebActivity;

/**
 * 亲情通 - 打开亲情通
 * 检查亲情通APP是否安装：
 * - 已安装：启动亲情通
 * - 未安装：跳转到WebActivity打开网页
 */
final class QinQingTongOpenListener implements View.OnClickListener {
    final QinQingTongUnsubscribeActivity activity;

    QinQingTongOpenListener(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isPackageInstalled("com.bonson.qgjzqqt")) {
            // App not installed, open WebActivity
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", QinQingTongUnsubscribeActivity.cancelKeyText);
            intent.putExtra("title", "亲情通");
            activity.startActivity(intent);
        } else {
            // App installed, launch it
            Intent intent = activity.getPackageManager()
                    .getLaunchIntentForPackage("com.bonson.qgjzqqt");
            // getLaunchIntentForPackage returns null when the package has no launcher activity, in
            // which case the click does nothing.
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
