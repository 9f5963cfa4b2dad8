/*
 * Handles a click in FlowQueryTypeDetailFragment: it reports a code through BjApplication, opens
 * FlowDescActivity from the fragment, then sends a button-click tracking event tagged LLCX.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FlowDescClickListener implements View.OnClickListener {
    final FlowQueryTypeDetailFragment owner;

    FlowDescClickListener(FlowQueryTypeDetailFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.flowDescCode);
        // The intent is built from the fragment's host activity, so the fragment must still be
        // attached when the click arrives.
        Intent intent = new Intent(owner.getActivity(), FlowDescActivity.class);
        owner.startActivity(intent);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(param);
    }
}
