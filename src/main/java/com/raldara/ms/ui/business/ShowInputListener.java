/*
 * Makes the mood text field editable, focuses it, puts the cursor at the end of its text and
 * forces the soft keyboard to appear.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowInputListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    ShowInputListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.moodEdit.setEnabled(true);
        host.moodEdit.setFocusable(true);
        host.moodEdit.requestFocus();
        // setSelection with the text length puts the cursor after the last character; for "abc" it
        // is 3.
        host.moodEdit.setSelection(host.moodEdit.getText().length());
        InputMethodManager inputm = (InputMethodManager) host.getSystemService(host.INPUT_METHOD_SERVICE);
        inputm.showSoftInput(host.moodEdit, InputMethodManager.SHOW_FORCED);
    }
}
