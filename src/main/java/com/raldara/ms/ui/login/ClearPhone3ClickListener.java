/*
 * Click listener that empties phone3View on MZonePasswordResetActivity by setting its text to an
 * empty string.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 清除第三项值
 */
final class ClearPhone3ClickListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    ClearPhone3ClickListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.phone3View.setText("");
    }
}
