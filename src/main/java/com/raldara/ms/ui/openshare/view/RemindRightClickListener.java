/*
 * Click listener for the right button of the reminder dialog that ContactsLoadHandler shows; it
 * keeps the handler and changes no state on click.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

final class RemindRightClickListener implements android.view.View.OnClickListener {
    final ContactsLoadHandler loadHandler;

    RemindRightClickListener(ContactsLoadHandler loadHandler) {
        this.loadHandler = loadHandler;
    }

    @Override
    public void onClick(View view) {
    }
}
