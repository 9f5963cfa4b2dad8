package com.raldara.ms.ui.mainpage;

import android.view.View;

/**
 * Click listener for StartupDialogManager whose onClick has no effect.
 */
final class NoOpClickListener implements View.OnClickListener {

    final StartupDialogManager owner;

    NoOpClickListener(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
