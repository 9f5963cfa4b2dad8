/*
 * Sets up and loads WebActivity's page when the recharge request answers with message 1. The first
 * returned item supplies the url, titles and kind, and the subtitle is saved in preferences. With
 * no items or a non-zero status the url is empty and a fixed title is used. Then the title, cache
 * mode, web clients and token are applied before the page loads and the recharge button is added.
 * Message 10000 calls getStatusBarHeight; other messages are ignored.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;

final class RechargePageHandler extends Handler {
    final WebActivity activity;

    RechargePageHandler(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Status 0 with at least one item counts as success, and only the first item is
                // used.
                if (this.activity.rechargeRequest.status == 0 && this.activity.rechargeRequest.items.size() > 0) {
                    this.activity.url = ((OperateDataBaseEntity) this.activity.rechargeRequest.items.get(0)).url;
                    this.activity.mSubtitle = ((OperateDataBaseEntity) this.activity.rechargeRequest.items.get(0)).title;
                    this.activity.mTitle = ((OperateDataBaseEntity) this.activity.rechargeRequest.items.get(0)).title;
                    this.activity.type = ((OperateDataBaseEntity) this.activity.rechargeRequest.items.get(0)).kind;
                    // An empty subtitle falls back to the title before it is saved under
                    // "recharge_title".
                    if (TextUtils.isEmpty(this.activity.mSubtitle)) {
                        this.activity.mSubtitle = this.activity.mTitle;
                    }
                    UserPrefs.putString(this.activity, "recharge_title", this.activity.mSubtitle);
                } else {
                    this.activity.url = "";
                    this.activity.mSubtitle = "示例通信手机营业厅";
                }
                if (TextUtils.isEmpty(this.activity.mSubtitle)) {
                    this.activity.mSubtitle = this.activity.mTitle;
                }
                this.activity.setTitle(this.activity.mSubtitle, false);
                if (this.activity.mSubtitle.equals("流量消费分析") || this.activity.mSubtitle.equals("趣味账单")) {
                    // These two pages skip the cache; all others use the default mode.
                    this.activity.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                } else {
                    this.activity.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                }
                // The clients are set before loadUrl so the first load already goes through them.
                this.activity.setupWebViewClient();
                this.activity.setupChromeClient();
                // The token is added before loading, and the result is kept in url so the logged
                // and loaded addresses match.
                this.activity.url = this.activity.appendTokenIfNeeded(this.activity.url);
                FileLogger.info(this.activity.simpleName, "mUrl==" + WebActivity.maskToken(this.activity.url));
                this.activity.webView.loadUrl(this.activity.url);
                this.activity.addRechargeButton();
                break;
            case 10000:
                this.activity.getStatusBarHeight();
                break;
            default:
                break;
        }
    }
}
