/*
 * Starts the phone-number query when the reminder dialog's left button is clicked. It stores
 * is_first_in as false so later reminders use the second text, and sets activitySelect so results
 * are applied. It then sends 198909 to the fragment's uiHandler and shows a LoadingDialog whose
 * cancel button clears activitySelect again.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.LoadingDialog;

final class RemindStartClickListener implements android.view.View.OnClickListener {
    final ContactsLoadHandler loadHandler;

    RemindStartClickListener(ContactsLoadHandler loadHandler) {
        this.loadHandler = loadHandler;
    }

    @Override
    public void onClick(View view) {
        loadHandler.fragment.prefs.edit().putBoolean("is_first_in", false).commit();
        // Set before the message is sent, so the handler already sees true when it processes the
        // request and its result.
        loadHandler.fragment.activitySelect = true;
        loadHandler.fragment.uiHandler.sendEmptyMessage(198909);
        loadHandler.fragment.loadingView = new LoadingDialog(loadHandler.fragment.getActivity(), loadHandler.fragment.getResources().getString(
                R.string.sm_share_remind_title), loadHandler.fragment.getString( R.string.sm_share_wait_remind_context), new WaitCancelClickListener(this));

        loadHandler.fragment.loadingView.show();
    }
}
