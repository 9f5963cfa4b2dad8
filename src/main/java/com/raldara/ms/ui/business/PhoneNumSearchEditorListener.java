package com.raldara.ms.ui.business;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key starts the same look-up as the "查询" button.
 */
final class PhoneNumSearchEditorListener implements TextView.OnEditorActionListener {
    final PhoneNumBelongActivity activity;

    PhoneNumSearchEditorListener(PhoneNumBelongActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        new PhoneNumSearchClickListener(activity).onClick(v);
        return true;
    }
}
