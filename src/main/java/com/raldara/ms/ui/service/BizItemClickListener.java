/*
 * Opens the processing screen for a tapped business item. The chosen item is handed over through
 * shared static state, not through intent extras.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;

final class BizItemClickListener implements View.OnClickListener {
final MyBizAllSubActivity activity;

BizItemClickListener(MyBizAllSubActivity activity) {
        super();
        this.activity = activity;
        }

public void onClick(View view) {
        // The clicked view must carry a ServiceItem as its tag. The selection is kept in
        // AppState.BizState, where code outside this listener can read it after the new activity
        // starts.
        AppState.BizState = (ServiceItem) view.getTag();
        this.activity.count = AppState.BizState.count;
        Intent intent = new Intent(this.activity, MyBizProcActivity.class);
        this.activity.startActivity(intent);
        }
}
