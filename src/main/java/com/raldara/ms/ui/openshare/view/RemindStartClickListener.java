package com.raldara.ms.ui.openshare.view;

import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.LoadingDialog;

final class RemindStartClickListener implements android.view.View.OnClickListener {
    final ContactsLoadHandler contactsloadhandler;

    RemindStartClickListener(ContactsLoadHandler contactsloadhandler) {
        this.contactsloadhandler = contactsloadhandler;
    }

    @Override
    public void onClick(View view) {
        // Written first so any later remind dialog shows the second text.
        contactsloadhandler.fragment.prefs.edit().putBoolean("is_first_in", false).commit();
        // Set before sending 198909 so that the 198911 result is applied. The wait dialog's cancel
        // clears it again.
        contactsloadhandler.fragment.activitySelect = true;
        contactsloadhandler.fragment.uiHandler.sendEmptyMessage(198909);
        contactsloadhandler.fragment.loadingView = new LoadingDialog(contactsloadhandler.fragment.getActivity(), contactsloadhandler.fragment.getResources().getString(
                R.string.sm_share_remind_title), contactsloadhandler.fragment.getString( R.string.sm_share_wait_remind_context), new WaitCancelClickListener(this));

        contactsloadhandler.fragment.loadingView.show();
    }
}
