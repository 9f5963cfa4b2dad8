/*
 * Routes taps on entrance items to BusinessMainActivity. The ServiceItem in the view's tag picks
 * the map type, and each route first reports its own product code.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;

final class WifiEntranceClickListener implements View.OnClickListener {
    final WifiEntranceActivity activity;

    WifiEntranceClickListener(WifiEntranceActivity host) {
        activity = host;
    }

    public void onClick(View v) {
        // The tag must be a non-null ServiceItem, or the cast or the read of type throws.
        ServiceItem item = (ServiceItem) v.getTag();
        // Type 0 reports code513810 and opens maptype 1; type 1 reports code513811 and opens
        // maptype 2; any other type does nothing.
        switch (item.type) {
        case 0:
            BjApplication.sendMessageAlt(ProductCodes.code513810);
            Intent intent2 = new Intent(activity,
                    BusinessMainActivity.class);
            intent2.putExtra("maptype", 1);
            activity.startActivity(intent2);
            break;
        case 1:
            BjApplication.sendMessageAlt(ProductCodes.code513811);
            Intent intent3 = new Intent(activity,
                    BusinessMainActivity.class);
            intent3.putExtra("maptype", 2);
            activity.startActivity(intent3);
            break;
        default:
        }
    }

}
