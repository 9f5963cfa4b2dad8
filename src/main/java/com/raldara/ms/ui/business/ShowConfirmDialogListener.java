/*
 * For a clicked service entry, reports code515314, records the SubscribeItem from the view's tag
 * as the host's selectedService, tracks the click with paramSiX "23", and opens a confirm dialog
 * built from the host's dialogTitle and subscribeText.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class ShowConfirmDialogListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    ShowConfirmDialogListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515314);

        // A tag of any other type throws ClassCastException; a null tag leaves selectedService
        // null.
        host.selectedService = (SubscribeItem) v.getTag();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.bizCode);

        map.put(WebtrendsTracker.paramSiX, "23");

        WebtrendsTracker.trackButtonClick(map);

        DialogUtil.show(host, host.dialogTitle,
                host.subscribeText, "确定",
                new FetionUnsubscribeClickListener(this), "取消",
                new ReminderFailLogClickListener(this));

    }
}
