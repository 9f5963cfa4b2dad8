/*
 * Handles, on the handler's thread, the load results the home request listener posts, and drives
 * the home page's two-stage refresh through the fragment's refreshMode. Messages are ignored once
 * the host activity is null or finishing. In refreshMode 0 either outcome shows a visible refresh
 * and starts a new request through refreshData(true); in mode 1 the pull-refresh is finished and
 * BjApplication.homeLoaded is set. Other modes skip that step and only update the views.
 */
package com.raldara.ms.ui.mainpage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

final class HomeMessageHandler extends Handler {

    final HomeFragment owner;

    HomeMessageHandler(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void handleMessage(Message message) {

        Activity currentActivity = owner.getActivity();

        if ((currentActivity == null) || currentActivity.isFinishing())
            return;
        switch (message.what) {
            case -1:
                FileLogger.info(owner.logTag, "请求失败");
                // The tip bar is hidden first so the failure branch below can decide afresh
                // whether to show it.
                if (owner.errorItem.getVisibility() == View.VISIBLE) owner.errorItem.setVisibility(View.GONE);

                if ((owner.refreshMode) == 0)
                {
                    FileLogger.info(owner.logTag, "handleMessage****** 失败后**读取缓存成功后刷新数据");
                    owner.postRefresh("正在刷新数据");
                    owner.refreshData(true);
                }
                else if ((owner.refreshMode) == 1)
                {
                    owner.finishRefresh();
                    BjApplication.homeLoaded = true;
                }

                // A missing cached "face" object leaves nothing to display, so the content is
                // replaced by the error image; with a cache present, only an offline device gets
                // the tip bar, and an online one redraws the items instead.
                if (DataCache.get(owner.context).getAsJSONObject("face") == null) {
                    owner.errorImage.setVisibility(View.VISIBLE);
                    owner.contentLayout.setVisibility(View.GONE);
                    owner.errorImage.setOnClickListener(new FailRetryClickListener(this));
                } else {
                    if (!CommonUtils.isNetworkConnected(owner.context.getApplicationContext())) {
                        owner.errorItem.setVisibility(View.VISIBLE);
                        owner.errorItem.setOnTipClickListener(new ItemRetryClickListener(this));
                    } else {
                        owner.refreshItems();

                    }
                }
                break;
            case 1:
                FileLogger.info(owner.logTag, "请求成功");
                if (AppState.homeData.index == 0) {
                	FileLogger.info(owner.logTag, "handleMessage*******result == 0");
                	owner.refreshItems();
                }
                switch (owner.refreshMode) {
                  case 1:
                    FileLogger.info(owner.logTag, "handleMessage*******从请求获取数据成功  mState==" + owner.refreshMode);
                    owner.finishRefresh();
                    BjApplication.homeLoaded = true;
                    break;
                  case 0:
                      FileLogger.info(owner.logTag, "handleMessage********读取缓存成功后刷新数据  mState==" + owner.refreshMode);
                      owner.postRefresh("正在刷新数据");
                      owner.refreshData(true);
                      break;
                  default:
                  	break;
                }
                
                // On success the error views are hidden after the mode step, so the content
                // becomes visible whatever refreshMode is.
                if (owner.errorItem.getVisibility() == View.VISIBLE) owner.errorItem.setVisibility(View.GONE);
                if (owner.errorImage.getVisibility() == View.VISIBLE) owner.errorImage.setVisibility(View.GONE);
                if (owner.contentLayout.getVisibility() == View.GONE) owner.contentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
