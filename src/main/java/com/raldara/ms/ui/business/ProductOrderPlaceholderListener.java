/*
 * Click listener attached under a ProductOrderClickListener host; its onClick body is empty, so a
 * click changes nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ProductOrderPlaceholderListener implements View.OnClickListener {

    final ProductOrderClickListener host;
    ProductOrderPlaceholderListener(ProductOrderClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // DO NOTHING
    }
}
