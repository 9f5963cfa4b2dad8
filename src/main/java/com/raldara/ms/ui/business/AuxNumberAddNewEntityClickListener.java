/*
 * On click, shows progress and gives the activity a fresh Sequence. DelFhmService then deletes
 * using pendingNumber's name and used fields, with the result reported through the activity's
 * addCallback.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.request.DelFhmService;
import com.raldara.ms.ui.view.DialogUtil;

final class AuxNumberAddNewEntityClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxNumberAddNewEntityClickListener(AuxiliaryNumberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showProgress(activity, null, null);
        activity.numberData = new Sequence();
        DelFhmService delFhmService = new DelFhmService(activity, activity.numberData, activity.addCallback);
        // pendingNumber must be set before the click, since both of its fields are read here.
        delFhmService.delete(activity.pendingNumber.name, activity.pendingNumber.used);
    }
}
