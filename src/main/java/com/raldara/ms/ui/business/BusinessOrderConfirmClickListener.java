/*
 * Handles the confirm tap of a business action: it shows a loading dialog, sends an order request
 * built from the owning ActionClickListener's fields, and then records the tap with
 * WebtrendsTracker. The request's callback is a new ActionCallback of the owner's activity
 * carrying the same actionType, so that activity handles the response.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class BusinessOrderConfirmClickListener implements View.OnClickListener {
        final BusinessCommonActivity.ActionClickListener owner;

        BusinessOrderConfirmClickListener(BusinessCommonActivity.ActionClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            DialogUtil.showLoading(owner.activity, null, null);
            OrderService order = new OrderService(
                    owner.activity,
                    owner.activity.new ActionCallback(owner.actionType),
                    owner.typeCode,
                    owner.bizCode,
                    owner.serialNo,
                    owner.orderedState
            );
            order.requestOrder();

            // Only action types 2 and 3 are tracked, with 24 and 28 as the paramSiX value; any
            // other type still sends the request but records nothing.
            if (owner.actionType == 2) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, owner.bizCode);
                params.put(WebtrendsTracker.paramSiX, "24");
                WebtrendsTracker.trackButtonClick(params);
            } else if (owner.actionType == 3) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, owner.bizCode);
                params.put(WebtrendsTracker.paramSiX, "28");
                WebtrendsTracker.trackButtonClick(params);
            }
        }
    }
