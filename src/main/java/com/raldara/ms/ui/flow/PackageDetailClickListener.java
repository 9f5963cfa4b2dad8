/*
 * Opens PackagesDetailActivity for the business code of a FlowPackageItemView's entry, with
 * packType 0. It then reports the click three ways: a BjApplication message of "2|" plus the code,
 * an LLCX tracking event, and a second event whose prefix depends on the item view's type.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class PackageDetailClickListener implements View.OnClickListener {
    final FlowPackageItemView owner;

    PackageDetailClickListener(FlowPackageItemView view) {
        owner = view;
    }

    public void onClick(View v) {
        Intent intent = new Intent(owner.context, PackagesDetailActivity.class);
        intent.putExtra("packType", 0);
        intent.putExtra("bizcode", owner.entry.bizCode);
        owner.context.startActivity(intent);
        BjApplication
                .sendMessage(ProductCodes.code514411, "2|" + owner.entry.bizCode);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(param);
        HashMap<String, String> map = new HashMap<String, String>();
        // Types 0 and 1 share the CLL_XSB_ prefix, type 2 uses CLL_JYB_ and type 3 uses CLL_KXB_.
        // For example, type 2 with code A1 gives CLL_JYB_A1. Any other type leaves the map empty,
        // and the empty map is still tracked.
        if (owner.type == 0 || owner.type == 1) {
            map.put(WebtrendsTracker.paramEvent,
                    "CLL_XSB_" + owner.entry.bizCode);
        } else if (owner.type == 2) {
            map.put(WebtrendsTracker.paramEvent,
                    "CLL_JYB_" + owner.entry.bizCode);
        } else if (owner.type == 3) {
            map.put(WebtrendsTracker.paramEvent,
                    "CLL_KXB_" + owner.entry.bizCode);
        }
        WebtrendsTracker.trackButtonClick(map);
    }
}
