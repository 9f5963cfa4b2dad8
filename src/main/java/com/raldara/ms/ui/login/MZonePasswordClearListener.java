/*
 * Clears the reset screen's first password field when the watched view is clicked, through the
 * screen reference it stores.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class MZonePasswordClearListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    MZonePasswordClearListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pwd1View.setText("");
    }
}
