/*
 * Click handler that finishes the activity held by the given MZonePasswordResetHandler, which
 * closes that screen.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class CloseClickListener implements
        android.view.View.OnClickListener {
    final MZonePasswordResetHandler baseActivity;

    CloseClickListener(MZonePasswordResetHandler zonePasswordResetActivity) {
        baseActivity = zonePasswordResetActivity;
    }

    public void onClick(View view) {
        baseActivity.activity.finish();
    }

}
