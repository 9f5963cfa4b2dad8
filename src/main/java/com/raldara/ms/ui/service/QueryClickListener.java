/*
 * Starts the activity's query task when tapped, setting the querying flag first.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class QueryClickListener implements View.OnClickListener {
final MyBroadProgActivity activity;

QueryClickListener(MyBroadProgActivity activity) {
        super();
        this.activity = activity;
        }

public void onClick(View view) {
        // querying is set before start(), so it is true even if queryTask is null.
        activity.querying = true;
        try {
        if (activity.queryTask != null) activity.queryTask.start();
        return;
        }
        catch (Exception exception) {
        // Any exception from start() is caught and dropped, and nothing here resets querying.
        return;
        }
        }
}
