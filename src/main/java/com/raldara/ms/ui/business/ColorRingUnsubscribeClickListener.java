/*
 * Handles a tap on the unsubscribe control. It sends a product code message, asks the activity to
 * show its unsubscribe dialog, and then reports the click to WebtrendsTracker with the activity's
 * bizCode and the value "27".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ColorRingUnsubscribeClickListener implements View.OnClickListener
{
    
    ColorRingUnsubscribeClickListener(ColorRingUnsubscribeActivity context)
    {
        this.activity = context;
    }
    
    public void onClick(View v)
    {
        BjApplication.sendMessageAlt(ProductCodes.code515415);
        
        activity.showUnsubscribeDialog();
        
        HashMap params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "27");
        WebtrendsTracker.trackButtonClick(params);
    }
    
    final ColorRingUnsubscribeActivity activity;
}
