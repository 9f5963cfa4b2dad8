/*
 * Changes the background of the send area as the message input gains or loses focus. On gaining
 * focus it first re-shows the MMS option layout if that panel is visible, then applies the focused
 * background. On losing focus it restores the plain input background.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.view.View;

import com.raldara.ms.ui.R;

final class InputFocusListener implements View.OnFocusChangeListener {
    final SentMmsView sentMmsView;

    InputFocusListener(SentMmsView sentMmsView) {
        this.sentMmsView = sentMmsView;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.sentMmsView.mMMS_option.getVisibility() == View.VISIBLE) {
                this.sentMmsView.showMmsOptionLayout(true);
            }
            this.sentMmsView.sendRegionalBackground();
            return;
        }
        this.sentMmsView.mSendRegional.setBackgroundResource(R.drawable.sms_input_bg);
    }
}
