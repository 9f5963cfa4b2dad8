/*
 * Logout button handler. It sends the logout code and tracking event, marks the user logged out,
 * and sets all flags. It then tells the main activity to refresh its user info, sends the logout
 * request, clears the stored user data and the server cache table, and opens the login screen.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.storage.ClearCacheTask;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.LogoutService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class LogoutClickListener implements View.OnClickListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    LogoutClickListener(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Buffered hits are sent before the logout message goes out.
        BjApplication.msgSender.flushIfNeeded(true);
        BjApplication.sendMessageAlt(ProductCodes.logoutCode);
        HashMap<String, String> params = new HashMap();
        params.put(WebtrendsTracker.paramEvent, "WD_TCDL");
        WebtrendsTracker.trackButtonClick(params);
        BjApplication.setLoggedIn(false);
        BjApplication.setAllFlags(true);
        // mainActivity can be null, and when it is not, it must be a BjMainActivity or the cast
        // throws.
        if (BjApplication.mainActivity != null) {
            ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(false);
        }
        CountResult countResult = new CountResult();
        // A new empty CountResult and a null listener go with the request, so this handler does
        // nothing with the reply.
        new LogoutService(this.activity.getActivity(), countResult, null).requestLogout();
        // The next user's banner starts from nothing, not from this user's number and balance.
        BjApplication.userInfo.clear();
        AppState.bizInfo = null;
        new ClearCacheTask(this.activity.getActivity()).clearServerTable();
        CommonUtils.startLoginActivity(this.activity.getActivity(), GoToActivityUtils.gotoActivityTag);
        // The activity's login-state field is cleared last, after the login screen has been
        // started.
        this.activity.initialLoginState = false;
    }
}
