/*
 * Handles the bill query button. A user who is not logged in is sent to LoginDialogActivity and
 * nothing else happens. A logged-in user has the view's pending flag cleared, the click is
 * reported to the application and to Webtrends, and a WebActivity opens with no extras.
 */
package com.raldara.ms.ui.modelview;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class BillQueryClickListener implements View.OnClickListener {
    final TheBillView billView;

    BillQueryClickListener(TheBillView billView) {
        this.billView = billView;
    }

    @Override
    public void onClick(View view) {
        if (!BjApplication.isLoggedIn()) {
            Intent intent = new Intent(this.billView.getContext(),
                LoginDialogActivity.class);
            // The login screen gets model "0" and cometype 0, the same extras that
            // FlowClickListener and HjtClickListener send.
            intent.putExtra("model", "0");
            intent.putExtra("cometype", 0);
            billView.getContext().startActivity(intent);
            return;
        }
        // Clearing pending here means BillHandler will not skip the next message 1.
        this.billView.pending = false;
        FileLogger.debug("bill", "==");
        BjApplication.sendMessageAlt(ProductCodes.code511328);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put(WebtrendsTracker.paramEvent, "HFCX");

        WebtrendsTracker.trackButtonClick(eventMap);

        Intent intent = new Intent(this.billView.getContext(),
            WebActivity.class);
        billView.getContext().startActivity(intent);
    }

}
