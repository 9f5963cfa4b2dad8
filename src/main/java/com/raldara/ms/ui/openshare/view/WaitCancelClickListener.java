/*
 * Cancel handler for the LoadingDialog that RemindStartClickListener shows. It logs and clears
 * activitySelect, so on 198911 the handler logs instead of applying results, though the misdns
 * preference is still updated.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;

final class WaitCancelClickListener implements android.view.View.OnClickListener {
    final RemindStartClickListener listener;

    WaitCancelClickListener(RemindStartClickListener remindStartClickListener) {
        listener = remindStartClickListener;
    }

    @Override
    public void onClick(View view) {
        FileLogger.debug("SelectContactListFragment", "cancel====+++");
        listener.loadHandler.fragment.activitySelect = false;
    }
}
