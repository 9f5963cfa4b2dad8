package com.raldara.ms.ui.business;

import android.view.View;

/**
 * The clear icon empties the number input.
 */
final class ClearPhoneNumClickListener implements View.OnClickListener {
    final PhoneNumBelongActivity activity;

    ClearPhoneNumClickListener(PhoneNumBelongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneInput.setText("");
    }
}
