/*
 * Reacts on the handler's thread to the load results posted by the good-news request listener,
 * switching the fragment between its content, tip bar and error image. Messages are dropped once
 * the host activity is null or finishing, when the views may no longer be usable. A failure (what
 * -1) stops the refresh spinner, toasts either a no-network notice or the server's message, and
 * then picks a full error screen or a tip bar over cached content. A success (what 1) hides every
 * error view and shows the content again.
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

import org.cache.util.DataCache;

final class GoodNewsMessageHandler extends Handler {
    
    final NewGoodNewsFragment owner;

    GoodNewsMessageHandler(NewGoodNewsFragment weakInstance) {
        this.owner = weakInstance;
    }
    
    @Override
    public void handleMessage(Message message) {
        Activity activity = owner.getActivity();

        if ((activity == null) || activity.isFinishing())
            return;

        switch (message.what) {
            case -1:
                FileLogger.info("NewGoodNewsActivity","error");
                owner.stopRefresh();
                if (!CommonUtils.isNetworkConnected(owner.context.getApplicationContext()))
                    Toast.makeText(owner.context, R.string.client_msg_nonet, Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(owner.context, (String) message.obj, Toast.LENGTH_SHORT).show();
                }

                // With no cached "discount" object there is nothing to fall back on, so the
                // content layout is hidden and both the tip bar and the error image get retry
                // click listeners.
                if (DataCache.get(owner.context).getAsJSONObject("discount") == null) {
                    owner.networkErrorItem.setVisibility(View.VISIBLE);
                    owner.errorImage.setVisibility(View.VISIBLE);
                    owner.contentLayout.setVisibility(View.GONE);
                    owner.networkErrorItem.setOnTipClickListener(new EmptyRetryClickListener(this));
                    owner.errorImage.setOnClickListener(new ErrorRetryClickListener(this));
                } else {
                    owner.showRefreshTime();
                    owner.networkErrorItem.setVisibility(View.VISIBLE);
                    owner.networkErrorItem.setOnTipClickListener(new ErrorViewClickListener(this));
                    owner.loadData();
                }
                break;
            case 1:
                owner.stopRefresh();
                

                if (owner.networkErrorItem.getVisibility() == View.VISIBLE) owner.networkErrorItem.setVisibility(View.GONE);
                if (owner.refreshTimeText.getVisibility() == View.VISIBLE) owner.refreshTimeText.setVisibility(View.GONE);
                if (owner.errorImage.getVisibility() == View.VISIBLE) owner.errorImage.setVisibility(View.GONE);
                if (owner.contentLayout.getVisibility() == View.GONE) owner.contentLayout.setVisibility(View.VISIBLE);

                // After a success, loadData() runs only when the shared state index is 0;
                // otherwise the views are just reset.
                if (AppState.state.index == 0) {
                    owner.loadData();
                }
                break;
            default:
                break;
        }
    }

}
