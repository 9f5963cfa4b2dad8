package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing, used where a dialog button needs no action.
 */
final class AuxNumberDialogCancelListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxNumberDialogCancelListener(AuxiliaryNumberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
