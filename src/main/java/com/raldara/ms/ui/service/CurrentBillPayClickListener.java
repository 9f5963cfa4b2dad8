/*
 * Pay button for the current bill: it opens WebActivity, reports ProductCodes.code20706 through
 * BjApplication and records the button click event "CZJF" with WebtrendsTracker.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class CurrentBillPayClickListener implements View.OnClickListener {

final CurrentBillFragment fragment;

    CurrentBillPayClickListener(CurrentBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

	    // Unlike the star-level listener, no title or url extra is attached to this intent.
	    Intent intent2 = new Intent(fragment.getActivity(), WebActivity.class);
	    fragment.startActivity(intent2);
	    BjApplication.sendMessageAlt(ProductCodes.code20706);
	    // The tracker receives a one-entry map keyed by WebtrendsTracker.paramEvent.
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put(WebtrendsTracker.paramEvent, "CZJF");
	    WebtrendsTracker.trackButtonClick(map);
    }
}
