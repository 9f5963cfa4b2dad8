/*
 * Hides the soft keyboard for whichever view of the host activity currently has focus.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideInputListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    HideInputListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as from a null focused view, is caught and dropped, so the click
        // then has no effect.
        try {
            InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(host.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
