/*
 * View click handler that keeps the NextStepClickListener given at construction; a click changes
 * nothing.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class NextStepNoCodeClickListener
        implements android.view.View.OnClickListener {

    final NextStepClickListener loginView;

    NextStepNoCodeClickListener(NextStepClickListener nextStepLoginActivity) {
        loginView = nextStepLoginActivity;
    }

    /**
     * The view argument is ignored, and loginView is not used here.
     */
    public void onClick(View view) {
    }
}
