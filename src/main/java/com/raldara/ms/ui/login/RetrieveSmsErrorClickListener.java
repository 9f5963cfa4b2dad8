/*
 * Click listener whose onClick does nothing; it only stores the RetrieveHandler it was given as
 * owner.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class RetrieveSmsErrorClickListener implements View.OnClickListener {
    final RetrieveHandler owner;

    RetrieveSmsErrorClickListener(RetrieveHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
