/*
 * Makes the scene list single-choice, so a tapped row becomes the only checked row.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.AdapterView;

final class CallReminderItemClickListener implements AdapterView.OnItemClickListener {
    final CallReminderUnsubscribeActivity activity;

    CallReminderItemClickListener(CallReminderUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallReminderUnsubscribeActivity.SceneItem item =
                activity.sceneList.get(position);

        // Clearing every row before checking the tapped one keeps at most one row checked.
        // notifyDataSetChanged then redraws the list with the new marks.
        for (int i = 0; i < activity.sceneAdapter.getCount(); ++i)
            activity.sceneAdapter.setChecked(i, false);

        activity.sceneAdapter.setChecked(position, true);
        activity.sceneAdapter.notifyDataSetChanged();
    }
}
