/*
 * Settings-list listener that passes each delivered click position to the activity's
 * handleSettingClick.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;
import android.widget.AdapterView;

final class OwnInfoItemClickListener extends NewOwnInfoActivity.DebouncedItemClickListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    OwnInfoItemClickListener(NewOwnInfoActivity activity) {
        // DebouncedItemClickListener is an inner class of the activity, so activity.super() must
        // bind the enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onDebouncedItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.handleSettingClick(position);
    }
}
