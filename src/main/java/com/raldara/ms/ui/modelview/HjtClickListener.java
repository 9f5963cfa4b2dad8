/*
 * Throttled click handler from UIComboGroupView for the combo view's family fusion entry. It
 * records the first child item through UserPrefs even before the login check, and sends users who
 * are not logged in to LoginDialogActivity. For logged-in users it clears the tag's new badge,
 * tracks an event chosen by card type, shows the home progress bar, and starts a
 * FirstFamilyFusionService request with the combo view's callback. ComboHandler hides that
 * progress bar when it handles a result message.
 */
package com.raldara.ms.ui.modelview;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class HjtClickListener extends UIComboGroupView.ThrottledClickListener {
    final UIComboGroupView comboView;

    final String tag;

    HjtClickListener(UIComboGroupView comboAndFaView, String tag) {
        // comboAndFaView.super() binds this subclass to its enclosing UIComboGroupView instance,
        // since ThrottledClickListener is a non-static inner class.
        comboAndFaView.super();
        this.comboView = comboAndFaView;
        this.tag = tag;
    }

    @Override
    public void onThrottledClick(View view) {
        this.comboView.familyView.getCardType();
        // get(0) needs the combo data to hold at least one child.
        UserPrefs.saveFlagIfFuture(this.comboView.context,
                (NewsItem) this.comboView.data.children.get(0), true);

        if (!BjApplication.isLoggedIn()) {
            int lastModel = UserPrefs.getIntOrZero(this.comboView.getContext(),
                "lastloginmodel");
            if (lastModel == 3) {

            }
            Intent intent = new Intent(this.comboView.context,
                LoginDialogActivity.class);
            intent.putExtra("model", "0");
            intent.putExtra("cometype", 0);
            this.comboView.context.startActivity(intent);
            return;
        }

        this.comboView.helper.clearNewBadge(this.tag);

        HashMap<String, String> eventMap = new HashMap<String, String>();
        // Card type 0 selects one event name, and any other value selects the second.
        if (this.comboView.familyView.getCardType() == 0) {
            eventMap.put(WebtrendsTracker.paramEvent, "SY_HJT_LJKT");
        } else {
            eventMap.put(WebtrendsTracker.paramEvent, "SY_HJT_DBP");
        }
        WebtrendsTracker.trackButtonClick(eventMap);

        FileLogger.info("TAG", "status=" + this.comboView.familyView.getCardType());

        ((BjMainActivity) this.comboView.context)
                .getHomeFragment().getProgressBar().setVisibility(View.VISIBLE);

        FirstFamilyFusionService service;
        service = new FirstFamilyFusionService(this.comboView.getContext(),
                BjApplication.familyFusionInfo, this.comboView.callback);
        service.requestFirstFamilyFusion();

    }
}
