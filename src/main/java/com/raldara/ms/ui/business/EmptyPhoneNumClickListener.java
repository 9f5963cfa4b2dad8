package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Button of the look-up progress dialog; a tap does nothing.
 */
final class EmptyPhoneNumClickListener implements View.OnClickListener {
    final PhoneNumBelongActivity activity;

    EmptyPhoneNumClickListener(PhoneNumBelongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
