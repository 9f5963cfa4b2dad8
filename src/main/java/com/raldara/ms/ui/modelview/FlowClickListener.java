/*
 * Handles the flow button on the combo view. A user who is not logged in is sent to
 * LoginDialogActivity and the click ends there. For a logged-in user, the view's helper clears the
 * unread marker for the stored model, FlowActivity starts, and the click is tracked in Webtrends.
 */
package com.raldara.ms.ui.modelview;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.flow.FlowActivity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FlowClickListener implements View.OnClickListener {

    final UIComboGroupView comboView;

    final String model;

    FlowClickListener(UIComboGroupView comboAndFaView,
            String model) {
        this.comboView = comboAndFaView;
        this.model = model;
    }

    @Override
    public void onClick(View view) {

        if (!BjApplication.isLoggedIn()) {
            int lastModel = UserPrefs.getIntOrZero(this.comboView.getContext(),
                "lastloginmodel");
            if (lastModel == 3) {

            }
            Intent intent = new Intent(this.comboView.context,
                LoginDialogActivity.class);
            // The extras model "0" and cometype 0 match those sent by the bill query and Hjt
            // listeners.
            intent.putExtra("model", "0");
            intent.putExtra("cometype", 0);
            this.comboView.context.startActivity(intent);
            return;
        }

        // clearUnread runs before the activity starts and uses the model string given at
        // construction.
        this.comboView.helper.clearUnread(this.model);
        Intent intent = new Intent(this.comboView.context,
            FlowActivity.class);
        this.comboView.context.startActivity(intent);

        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(strMap);

    }
}
