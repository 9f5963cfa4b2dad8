/*
 * Click listener that empties phone2View on MZonePasswordResetActivity by setting its text to an
 * empty string.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 清除第二项值
 */
final class ClearPhone2ClickListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    ClearPhone2ClickListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.phone2View.setText("");
    }
}
