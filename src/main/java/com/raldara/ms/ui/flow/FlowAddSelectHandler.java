/*
 * Handles a selected page index in what. It finds the first fragment whose position matches, calls
 * scrollToSelected on it, and sends a product code.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

import java.util.Iterator;

final class FlowAddSelectHandler extends Handler {
    final FlowAddActivity activity;

    FlowAddSelectHandler(FlowAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Indices outside 0 to size-1 are ignored; with 4 fragments, what=4 does nothing.
        if (msg.what >= 0 && msg.what < activity.fragments.size()) {
            Iterator it = activity.fragments.iterator();
            while (it.hasNext()) {
                FlowAddPackageFragment fragment = (FlowAddPackageFragment) it.next();
                // The search stops at the first match, so the product code is sent at most once
                // per message.
                if (fragment.position == msg.what) {
                    fragment.scrollToSelected();
                    BjApplication.sendMessageAlt(ProductCodes.code514411Alt);
                    return;
                }
            }
        }
    }
}
