/*
 * Click listener that does nothing when clicked; it only keeps a reference to the
 * retrieve-password activity.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class RetrieveNoopClickListener implements
        android.view.View.OnClickListener {

    final WebNextRetrievePasswordActivity activity;

    RetrieveNoopClickListener(
            WebNextRetrievePasswordActivity webNextRetrievePasswordActivity) {
        activity = webNextRetrievePasswordActivity;
    }

    public void onClick(View view) {

    }
}
