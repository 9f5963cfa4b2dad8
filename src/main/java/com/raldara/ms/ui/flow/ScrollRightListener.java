/*
 * On a click of the right control, sends the same product code as the left control, scrolls the
 * fragment's scroll view one step right, and tracks a typeId-specific event and a general LLCX
 * event.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ScrollRightListener implements View.OnClickListener {
    final FlowAddPackageFragment fragment;

    ScrollRightListener(FlowAddPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code514412);
        // 66 is View.FOCUS_RIGHT, so arrowScroll moves toward the right.
        fragment.scrollView.arrowScroll(66);
        HashMap<String, Object> fragmentCache = new HashMap<>();
        // Types 0 and 1 share the XSB name. A typeId outside 0 to 3 leaves the map empty, and it
        // is still passed to trackButtonClick.
        if (fragment.typeId == 0 || fragment.typeId == 1) {
            fragmentCache.put(WebtrendsTracker.paramEvent, "CLL_XSB_RIGHT");
        } else if (fragment.typeId == 2) {
            fragmentCache.put(WebtrendsTracker.paramEvent, "CLL_JYB_RIGHT");
        } else if (fragment.typeId == 3) {
            fragmentCache.put(WebtrendsTracker.paramEvent, "CLL_KXB_RIGHT");
        }
        WebtrendsTracker.trackButtonClick(fragmentCache);
        // A second map carries LLCX on its own, so every click tracks two events.
        HashMap<String, Object> params = new HashMap<>();
        params.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(params);
    }
}
