/*
 * Starts a request when its view is clicked. It shows a progress dialog, gives the activity a
 * fresh Sequence for the reply and has FhmRequest fill it, reporting through the activity's
 * removeCallback.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.request.FhmRequest;
import com.raldara.ms.ui.view.DialogUtil;

final class AuxNumberAddFhmRequestClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxNumberAddFhmRequestClickListener(AuxiliaryNumberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showProgress(activity, null, null);
        // The new Sequence replaces any earlier result, so the handler reads only this request's
        // reply.
        activity.numberData = new Sequence();
        FhmRequest request = new FhmRequest(activity, activity.numberData, activity.removeCallback);
        request.requestFhm(1);
    }
}
