/*
 * Keeps the compose state in step with the input field. Each change tells the context about user
 * interaction, copies the text into the working message and into the view's mText string, then
 * refreshes the character counter with the changed range. The before and after hooks do nothing.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final SentMmsView sentMmsView;

    InputTextWatcher(SentMmsView sentMmsView) {
        this.sentMmsView = sentMmsView;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.sentMmsView.mContext.onUserInteraction();
        this.sentMmsView.mContext.mWorkingMessage.setText(s);
        this.sentMmsView.mText = s.toString();
        this.sentMmsView.updateCounter(s, start, before, count);
    }

    public void afterTextChanged(Editable s) {
    }
}
