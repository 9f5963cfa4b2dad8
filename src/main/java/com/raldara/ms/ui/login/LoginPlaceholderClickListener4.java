package com.raldara.ms.ui.login;

import android.view.View;

/**
 * Click listener with no action.
 */
final class LoginPlaceholderClickListener4 implements View.OnClickListener {
    final RetrieveHandler owner;

    LoginPlaceholderClickListener4(RetrieveHandler retrievehandler) {
        owner = retrievehandler;
    }

    @Override
    public void onClick(View view) {
    }
}
