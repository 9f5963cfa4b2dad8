package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * Unsubscribe button of the business detail screen: a logged-out user goes to the login screen
 * first, a logged-in one is asked to confirm.
 */
final class LoginOrUnsubscribeClickListener implements View.OnClickListener {
    final BusinessCommonActivity activity;

    LoginOrUnsubscribeClickListener(BusinessCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.requireLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "27");
        WebtrendsTracker.trackButtonClick(params);
        DialogUtil.showConfirmDialog(activity, activity.titleText, activity.unsubscribeText, "确定",
                new ContactRefreshListener(this), "取消", new ContactCancelStatListener(this));
    }
}
