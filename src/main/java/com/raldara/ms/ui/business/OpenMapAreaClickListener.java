/*
 * Opens MapAreaActivity from BusinessListActivity with the "maptype" extra fixed at 0. The list
 * activity is not finished, so it stays on the back stack.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

final class OpenMapAreaClickListener implements View.OnClickListener {
    final BusinessListActivity activity;

    OpenMapAreaClickListener(BusinessListActivity businessListActivity) {
        this.activity = businessListActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, MapAreaActivity.class);
        intent.putExtra("maptype", 0);
        this.activity.startActivity(intent);
    }
}
