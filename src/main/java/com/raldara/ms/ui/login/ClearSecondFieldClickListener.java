package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 清除第二项值
 */
final class ClearSecondFieldClickListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    ClearSecondFieldClickListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.phone2View.setText("");
    }
}
