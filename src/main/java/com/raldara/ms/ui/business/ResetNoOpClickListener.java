/*
 * Click listener with an empty onClick; it holds only the GeneralBizPayConfirmClickListener passed
 * to its constructor.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ResetNoOpClickListener implements View.OnClickListener {
    final GeneralBizPayConfirmClickListener listener;

    ResetNoOpClickListener(GeneralBizPayConfirmClickListener resetClickListener) {
        this.listener = resetClickListener;
    }

    @Override
    public void onClick(View v) {
    }
}
