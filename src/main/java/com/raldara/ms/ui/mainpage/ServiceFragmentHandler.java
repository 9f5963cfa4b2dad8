/*
 * Applies load results to ServiceFragment on the handler's thread. ServiceLoadCallback sends what
 * -1 with error text on failure and what 1 on success. A failure ends the refresh and shows a
 * toast. It then shows the error views with retry handlers, or, when cached "fuwu" data exists,
 * keeps the content with a reload tip. A success hides the error and time views, shows the
 * content, and refills it only when servicePageData.index is 0.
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

final class ServiceFragmentHandler extends Handler {

    final ServiceFragment owner;

    ServiceFragmentHandler(ServiceFragment owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        Activity activity = owner.getActivity();
        // Messages that arrive after detach, or while the activity is finishing, are dropped,
        // because the views and context used below belong to that activity.
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        switch (msg.what) {
            case -1:
                FileLogger.info("NewServiceActivity", "error");
                owner.finishRefresh();
                // Offline gives the fixed no-network string resource; otherwise the toast shows
                // msg.obj, which is the errorMessage set by ServiceLoadCallback.
                if (!CommonUtils.isNetworkConnected(owner.context.getApplicationContext())) {
                    Toast.makeText(owner.context, R.string.client_msg_nonet,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                // no cached service data: show the error views instead of the content
                if (org.cache.util.DataCache.get(owner.context).getAsJSONObject("fuwu") == null) {
                    owner.errorItem.setVisibility(View.VISIBLE);
                    owner.errorImage.setVisibility(View.VISIBLE);
                    owner.contentLayout.setVisibility(View.GONE);
                    owner.errorItem.setOnTipClickListener(new ServiceRetryClickListener(this));
                    owner.errorImage.setOnClickListener(new ServiceErrorClickListener(this));
                } else {
                    FileLogger.info("NewServiceActivity",
                            "wangluoErrorItem==" + owner.errorItem.getVisibility());

                    // With cached data the content stays: the refresh time is updated, the error
                    // tip stays visible as a reload prompt, and fillContent runs.
                    owner.updateRefreshTime();

                    owner.errorItem.setVisibility(View.VISIBLE);
                    owner.errorItem.setOnTipClickListener(new ServiceReloadClickListener(this));
                    owner.fillContent();
                }
                break;
            case 1:
                owner.finishRefresh();
                // Each view changes only when it is in the other state, so repeated successes
                // leave the layout as it is.
                if (owner.errorItem.getVisibility() == View.VISIBLE) {
                    owner.errorItem.setVisibility(View.GONE);
                }
                if (owner.refreshTimeView.getVisibility() == View.VISIBLE) {
                    owner.refreshTimeView.setVisibility(View.GONE);
                }
                if (owner.errorImage.getVisibility() == View.VISIBLE) {
                    owner.errorImage.setVisibility(View.GONE);
                }
                if (owner.contentLayout.getVisibility() == View.GONE) {
                    owner.contentLayout.setVisibility(View.VISIBLE);
                }

                // Content is refilled only when servicePageData.index is 0; other values keep the
                // existing views.
                if (AppState.servicePageData.index == 0) {
                    owner.fillContent();
                }
                break;
        }
    }
}
