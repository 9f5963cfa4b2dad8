/*
 * Starts a recharge lookup when the recharge button is clicked, after reporting the click and
 * recording a tracking event.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.request.OperateRechargeService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.util.FileLogger;

import java.util.HashMap;

final class TheBillRechargeClickListener implements View.OnClickListener {
    final MyTheBillActivity activity;

    TheBillRechargeClickListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared so RechargeHandler acts on the coming result instead of consuming it.
        this.activity.isLoading = false;
        FileLogger.debug("bill", "==");
        BjApplication.sendMessageAlt(ProductCodes.code512710);
        HashMap params = new HashMap();
        params.put(WebtrendsTracker.paramEvent, "CZJF");
        WebtrendsTracker.trackButtonClick(params);
        OperateEntity cache = (OperateEntity) BjApplication.getCache("operateRecharge");
        // A placeholder with status -1 and no items is cached first, so unless it is replaced by
        // an entry with status 0 and items, RechargeHandler shows the error rather than an older
        // address.
        OperateEntity operateRechargeEntity = new OperateEntity();
        operateRechargeEntity.actionCode = 9;
        operateRechargeEntity.status = -1;
        operateRechargeEntity.items.clear();
        BjApplication.putCache("operateRecharge", operateRechargeEntity, "\u8bdd\u8d39\u5145\u503c", false);
        OperateRechargeService operateRecharge = new OperateRechargeService(this.activity, operateRechargeEntity, new LoadResultListener(this));
        String key = BjApplication.appConfig.keyPrefix + "operateRecharge";
        // Removes the persisted entry keyed by prefix + "operateRecharge" + action code 9 +
        // sequence; prefix P and sequence s give P, then operateRecharge, then 9, then s.
        org.cache.util.DataCache.get(this.activity).remove(key + operateRechargeEntity.actionCode + operateRechargeEntity.sequence);
        operateRecharge.load();
    }
}
