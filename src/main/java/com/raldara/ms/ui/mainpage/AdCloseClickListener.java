package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Closes the urgent notice of the start-up queue: logs the tracking event, drops the notice and
 * releases the queue's step.
 */
final class AdCloseClickListener
    implements android.view.View.OnClickListener
{

    final MainPageHandler owner;

    AdCloseClickListener(MainPageHandler handler)
    {
        owner = handler;
    }

    public void onClick(View view)
    {
        HashMap event = new HashMap();
        event.put(WebtrendsTracker.KEY_EVENT, "GG_JJGG");
        WebtrendsTracker.trackButtonClick(event);
        BjApplication.topNotice = null;
        BjApplication.dialogShowing = false;
        BjApplication.dialogStep++;
    }
}
