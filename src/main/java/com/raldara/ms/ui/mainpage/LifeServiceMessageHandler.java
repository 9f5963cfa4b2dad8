/*
 * Applies load results to LifeServiceFragment's views. Message -1 ends the refresh, shows a toast
 * and then shows either an error-only page or cached content. Message 1 ends the refresh, hides
 * the error and refresh-time views and restores the content. Messages that arrive once the host
 * activity is gone or finishing are dropped.
 */
package com.raldara.ms.ui.mainpage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

final class LifeServiceMessageHandler extends Handler {

    final LifeServiceFragment outer;

    LifeServiceMessageHandler( LifeServiceFragment outer ) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = outer.getActivity();
        // Guards every view access below: a message delivered after the activity is gone or
        // finishing does nothing.
        if (activity == null || activity.isFinishing())
            return;
        switch (msg.what) {
            case -1:
                FileLogger.info("NewLifeServiceActivity", "error");
                outer.finishRefresh();

                // With no connection a fixed no-network string is shown. Otherwise the toast shows
                // the text from msg.obj, which DataLoadListener fills with the error text.
                if (!CommonUtils.isNetworkConnected(outer.context.getApplicationContext())) {
                    Toast.makeText(outer.context, R.string.client_msg_nonet, Toast.LENGTH_SHORT).show();
                } else {
                    String msgStr = (String) msg.obj;
                    Toast.makeText(outer.context, msgStr, Toast.LENGTH_SHORT).show();
                }
                // nothing stored under "life": show only the error views
                if (org.cache.util.DataCache.get(outer.context).getAsJSONObject("life") == null) {
                    outer.errorItem.setVisibility(View.VISIBLE);
                    outer.errorImage.setVisibility(View.VISIBLE);
                    outer.contentLayout.setVisibility(View.GONE);
                    outer.errorItem.setOnTipClickListener(new ReloadClickListener(this));
                    outer.errorImage.setOnClickListener(new RefreshClickListener(this));

                } else {

                    // When a cache exists, the refresh time is updated, the error bar is shown
                    // with a retry listener, and the content is still filled.
                    outer.updateRefreshTime();
                    outer.errorItem.setVisibility(View.VISIBLE);
                    outer.errorItem.setOnTipClickListener(new RetryClickListener(this));
                    outer.fillContent();
                }
                break;
            case 1:
                FileLogger.info("NewLifeServiceActivity", "finish");
                outer.finishRefresh();
                // Each view is changed only when it is in the opposite state.
                if (outer.errorItem.getVisibility() == View.VISIBLE) {
                    outer.errorItem.setVisibility(View.GONE);
                }
                if (outer.refreshTimeView.getVisibility() == View.VISIBLE) {
                    outer.refreshTimeView.setVisibility(View.GONE);
                }
                if (outer.errorImage.getVisibility() == View.VISIBLE) {
                    outer.errorImage.setVisibility(View.GONE);
                }
                if (outer.contentLayout.getVisibility() == View.GONE) {
                    outer.contentLayout.setVisibility(View.VISIBLE);
                }
                // On success the content is refilled only when lifePageData.index is 0; otherwise
                // the current content stays.
                if (AppState.lifePageData.index == 0)
                    outer.fillContent();
                break;
        }
    }
}
