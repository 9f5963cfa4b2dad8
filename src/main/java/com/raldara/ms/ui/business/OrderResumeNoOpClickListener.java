/*
 * Click listener whose onClick does nothing; it only keeps the OrderResumeClickListener it was
 * made with.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class OrderResumeNoOpClickListener implements View.OnClickListener {
    final OrderResumeClickListener listener;

    OrderResumeNoOpClickListener(OrderResumeClickListener orderResumeClickListener) {
        this.listener = orderResumeClickListener;
    }

    @Override
    public void onClick(View v) {
    }
}
