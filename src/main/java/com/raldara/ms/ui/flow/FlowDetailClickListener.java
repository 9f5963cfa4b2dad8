/*
 * On a click, sends a product code, tracks the CLL_FXXQ event, and opens WebActivity with a fixed
 * title.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FlowDetailClickListener implements View.OnClickListener {
    final FlowAddPackageFragment fragment;

    FlowDetailClickListener(FlowAddPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code514413);
        HashMap<String, Object> params = new HashMap<>();
        params.put(WebtrendsTracker.paramEvent, "CLL_FXXQ");
        WebtrendsTracker.trackButtonClick(params);
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        // The URL comes from BjApplication.flowDetailResult, which must already be loaded when the
        // click happens.
        intent.putExtra("url", BjApplication.flowDetailResult.url);
        intent.putExtra("title", "流量消费分析");
        fragment.getActivity().startActivity(intent);
    }
}
