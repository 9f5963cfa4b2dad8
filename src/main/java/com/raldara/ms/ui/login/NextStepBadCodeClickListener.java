/*
 * View click handler that keeps the NextStepClickListener given at construction; a click changes
 * nothing.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class NextStepBadCodeClickListener implements
        android.view.View.OnClickListener {

    final NextStepClickListener loginView;

    NextStepBadCodeClickListener(NextStepClickListener nextStepLoginActivity) {
        loginView = nextStepLoginActivity;
    }

    /**
     * The clicked view is not read, and the stored listener is not called.
     */
    public void onClick(View view) {
    }
}
