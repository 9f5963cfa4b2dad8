/*
 * No-op click handler kept with its GeneralBizPayClickListener owner, for a cancel tap that needs
 * no action.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class GeneralBizPayCancelListener implements View.OnClickListener {
    final GeneralBizPayClickListener owner;
    GeneralBizPayCancelListener(GeneralBizPayClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    }
}
