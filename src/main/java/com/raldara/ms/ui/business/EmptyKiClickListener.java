package com.raldara.ms.ui.business;

import android.view.View;

/**
 * A listener with no action, tied to the pay listener that owns it.
 */
final class EmptyKiClickListener implements View.OnClickListener {
    final GeneralBizPayClickListener owner;
    EmptyKiClickListener(GeneralBizPayClickListener ki) {
        this.owner = ki;
    }

    public void onClick(View v) {
    }
}
