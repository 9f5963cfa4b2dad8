/*
 * On click, shows a progress dialog with a ColorRingDeductClickListener attached. It then starts a
 * CancelServiceQuery for the activity's serialNo and bizCode, whose result goes to
 * refreshCallback.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.view.DialogUtil;

final class FetionUnsubscribeQueryClickListener implements View.OnClickListener {
    final FetionUnsubscribeActivity activity;

    FetionUnsubscribeQueryClickListener(FetionUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showProgress(activity, new ColorRingDeductClickListener(this), null);
        CancelServiceQuery query = new CancelServiceQuery(activity, activity.refreshCallback,
                activity.serialNo, activity.bizCode, 1);
        query.startQuery();
    }
}
