/*
 * Sends the color ring order request on tap. It shows a loading dialog whose first listener is
 * built from this object, then requests the order with orderType as the type string and
 * selectedType as the last argument, and then copies orderType into state.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

final class ColorRingPendingClickListener implements View.OnClickListener {
        final ColorRingOrderActivity activity;

        ColorRingPendingClickListener(ColorRingOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            DialogUtil.showLoading(
                    activity,
                    new CallReminderStatusClickListener(this),
                    null
            );
            OrderService order = new OrderService(
                    activity,
                    activity.loadCallback,
                    String.valueOf(activity.orderType),
                    activity.bizCode,
                    "",
                    activity.selectedType
            );
            order.requestOrder();
            // ColorRingOrderResultHandler reads state to pick its titles, so after this line an
            // orderType of 0 yields the order texts and 1 yields the trial texts.
            activity.state = activity.orderType;
        }
    }
