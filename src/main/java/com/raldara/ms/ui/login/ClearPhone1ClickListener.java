/*
 * Click listener that empties phone1View on MZonePasswordResetActivity by setting its text to an
 * empty string.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 清除第一项值
 */
final class ClearPhone1ClickListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    ClearPhone1ClickListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.phone1View.setText("");
    }
}
