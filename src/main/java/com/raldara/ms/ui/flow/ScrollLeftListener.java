/*
 * On a click of the left control, sends a product code, scrolls the fragment's scroll view one
 * step left, and tracks two events: one named by the fragment's typeId and a general LLCX event.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ScrollLeftListener implements View.OnClickListener {
    final FlowAddPackageFragment fragment;

    ScrollLeftListener(FlowAddPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code514412);
        // 17 is View.FOCUS_LEFT, so arrowScroll moves toward the left.
        fragment.scrollView.arrowScroll(17);
        HashMap<String, Object> fragmentCache = new HashMap<>();
        // Types 0 and 1 share the XSB name. A typeId outside 0 to 3 leaves the map empty, and it
        // is still passed to trackButtonClick.
        if (fragment.typeId == 0 || fragment.typeId == 1) {
            fragmentCache.put(WebtrendsTracker.paramEvent, "CLL_XSB_LEFT");
        } else if (fragment.typeId == 2) {
            fragmentCache.put(WebtrendsTracker.paramEvent, "CLL_JYB_LEFT");
        } else if (fragment.typeId == 3) {
            fragmentCache.put(WebtrendsTracker.paramEvent, "CLL_KXB_LEFT");
        }
        WebtrendsTracker.trackButtonClick(fragmentCache);
        // A separate map keeps LLCX apart from the type-specific event, so each click tracks two
        // events.
        HashMap<String, Object> params = new HashMap<>();
        params.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(params);
    }
}
