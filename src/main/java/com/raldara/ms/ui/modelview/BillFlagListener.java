/*
 * Click listener that only sets the bill view's pending flag, which makes BillHandler skip its
 * next message 1.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

final class BillFlagListener implements View.OnClickListener {
    final TheBillView billView;

    BillFlagListener(TheBillView billView) {
        this.billView = billView;
    }

    @Override
    public void onClick(View view) {
        this.billView.pending = true;
    }
}
