/*
 * Reacts to a page change in FlowAddActivity's pager. It forwards the page index to the activity's
 * pageHandler, records the group type of the selected page in pendingIndex, and sends tracking
 * events. The tracked parameters depend on that group type and on the from_type extra of the
 * activity's intent. They are written into the activity's shared cacheMap before it is sent.
 */
package com.raldara.ms.ui.flow;

import android.support.v4.view.ViewPager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FlowAddPageChangeListener implements ViewPager.OnPageChangeListener {
    final FlowAddActivity activity;

    FlowAddPageChangeListener(FlowAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            BjApplication.sendMessageAlt(ProductCodes.code514410);
        }
        FileLogger.info("flowAddActivity", "arg0==" + position);
        // The page index travels as the message's what.
        activity.pageHandler.obtainMessage(position, null).sendToTarget();
        // A missing from_type extra reads as 0.
        int fromType = activity.getIntent().getIntExtra("from_type", 0);
        HashMap<String, Object> params = new HashMap<>();
        params.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(params);
        // Page 0 keeps the previous pendingIndex; other pages take the type of their group in
        // flowQueryResult.
        if (BjApplication.flowQueryResult != null && position != 0) {
            activity.pendingIndex = ((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(position)).type;
            FileLogger.info("test", "test" + activity.pendingIndex);
        }
        switch (position) {
            case 0:
                // Page 0 writes parameters only for from_type 0 or 2; other values leave cacheMap
                // unchanged.
                if (fromType == 0) {
                    activity.cacheMap.put(WebtrendsTracker.paramEvent, "CLL_ZC");
                    activity.cacheMap.put(WebtrendsTracker.paramSiN, "CLL_ZC");
                    activity.cacheMap.put(WebtrendsTracker.paramSiX, "2");
                } else if (fromType == 2) {
                    activity.cacheMap.put(WebtrendsTracker.paramEvent, "LL_LLBC_ZC");
                    break;
                }
                break;
            // Pages 1 to 3 all map through pendingIndex the same way; pages above 3 write nothing.
            case 1:
                fillPageParams(fromType, activity.cacheMap);
                break;
            case 2:
                fillPageParams(fromType, activity.cacheMap);
                break;
            case 3:
                fillPageParams(fromType, activity.cacheMap);
                break;
        }
        WebtrendsTracker.trackButtonClick(activity.cacheMap);
    }

    protected void fillPageParams(int fromType, HashMap<String, Object> params) {
        // Example: pendingIndex 2 with from_type 0 writes event and SiN CLL_JYB with SiX "2",
        // while from_type 2 writes only the event LL_LLBC_JYB. Types 0 and 1 share the XSB names.
        if (activity.pendingIndex == 0 || activity.pendingIndex == 1) {
            if (fromType == 0) {
                params.put(WebtrendsTracker.paramEvent, "CLL_XSB");
                params.put(WebtrendsTracker.paramSiN, "CLL_XSB");
                params.put(WebtrendsTracker.paramSiX, "2");
            } else if (fromType == 2) {
                params.put(WebtrendsTracker.paramEvent, "LL_LLBC_XSB");
            }
        } else if (activity.pendingIndex == 2) {
            if (fromType == 0) {
                params.put(WebtrendsTracker.paramEvent, "CLL_JYB");
                params.put(WebtrendsTracker.paramSiN, "CLL_JYB");
                params.put(WebtrendsTracker.paramSiX, "2");
            } else if (fromType == 2) {
                params.put(WebtrendsTracker.paramEvent, "LL_LLBC_JYB");
            }
        } else if (activity.pendingIndex != 3) {
        } else {
            if (fromType == 0) {
                params.put(WebtrendsTracker.paramEvent, "CLL_KXB");
                params.put(WebtrendsTracker.paramSiN, "CLL_KXB");
                params.put(WebtrendsTracker.paramSiX, "2");
            } else if (fromType == 2) {
                params.put(WebtrendsTracker.paramEvent, "LL_LLBC_KXB");
            }
        }
    }
}
