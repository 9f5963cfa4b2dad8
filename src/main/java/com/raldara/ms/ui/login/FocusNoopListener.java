/*
 * Focus listener that ignores every focus change; it only holds a reference to the reset activity.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class FocusNoopListener implements android.view.View.OnFocusChangeListener {

    final GoTongPasswordResetActivity activity;

    FocusNoopListener(GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    public void onFocusChange(View view, boolean hasFocus) {

    }
}
