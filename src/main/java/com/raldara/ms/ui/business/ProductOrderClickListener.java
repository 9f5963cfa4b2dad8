/*
 * Places a product order on tap: it sends code516111 through sendMessageAlt and shows a loading
 * dialog whose listener is built from this object. It then requests an order with type string "0",
 * the activity's bizCode, an empty serial and 0 as the last argument. The response goes to the
 * activity's loadCallback.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

final class ProductOrderClickListener implements View.OnClickListener {
        final BtnOrderClickListener owner;

        ProductOrderClickListener(BtnOrderClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            BjApplication.sendMessageAlt(ProductCodes.code516111);
            DialogUtil.showLoading(owner.activity, new ProductOrderPlaceholderListener(this), null);
            OrderService order = new OrderService(
                    owner.activity, owner.activity.loadCallback,
                    String.valueOf(0), owner.activity.bizCode, "", 0);
            order.requestOrder();
        }
    }
