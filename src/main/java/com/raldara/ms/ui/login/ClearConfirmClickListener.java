/*
 * Click handler that empties the reset activity's nameView field, whatever text it currently
 * holds.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class ClearConfirmClickListener implements
        android.view.View.OnClickListener {

    final GoTongPasswordResetActivity activity;


    ClearConfirmClickListener(
            GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    public void onClick(View view) {
        activity.nameView.setText("");
    }
}
