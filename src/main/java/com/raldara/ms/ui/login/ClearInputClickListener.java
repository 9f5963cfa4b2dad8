/*
 * Click handler that empties identifyCardView on the reset screen; it leaves nameView untouched.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class ClearInputClickListener implements
        android.view.View.OnClickListener {

    final GoTongPasswordResetActivity activity;

    ClearInputClickListener(
            GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    public void onClick(View view) {
        activity.identifyCardView.setText("");
    }
}
