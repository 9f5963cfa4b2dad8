/*
 * Click handler that makes nameView focusable again; it does not request focus, so the field only
 * becomes able to take it.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class EnableFocusClickListener implements android.view.View.OnClickListener {

    final GoTongPasswordResetActivity activity;

    EnableFocusClickListener(
            GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    public void onClick(View view) {
        activity.nameView.setFocusable(true);
    }
}
