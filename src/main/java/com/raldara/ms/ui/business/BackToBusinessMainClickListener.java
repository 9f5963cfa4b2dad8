/*
 * Returns from BusinessListActivity to BusinessMainActivity by starting the main screen and
 * finishing the list, so going back from the main screen does not reopen the list.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

final class BackToBusinessMainClickListener implements View.OnClickListener {
    final BusinessListActivity activity;

    BackToBusinessMainClickListener(BusinessListActivity businessListActivity) {
        this.activity = businessListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, BusinessMainActivity.class));
        this.activity.finish();
    }
}
