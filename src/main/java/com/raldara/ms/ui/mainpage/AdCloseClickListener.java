package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Closes the ad: logs the tracking event, drops the global ad entity, marks no ad showing, and
 * counts the close in the shared adCloseCount.
 */
final class AdCloseClickListener
    implements android.view.View.OnClickListener
{

    final MainPageHandler owner;

    AdCloseClickListener(MainPageHandler mainpagehandler)
    {
        owner = mainpagehandler;
    }

    public void onClick(View view)
    {
        HashMap hashmap = new HashMap();
        hashmap.put(WebtrendsTracker.KEY_EVENT, "GG_JJGG");
        WebtrendsTracker.trackButtonClick(hashmap);
        BjApplication.adEntity = null;
        BjApplication.adShowing = false;
        BjApplication.adCloseCount++;
    }
}
