/*
 * Click listener that first asks the activity to request an order in its current mode. Only when
 * that mode is 0 does it then record a tracking event with the bizCode and the value "24".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 功能副号 - 提交请求并记录点击统计
 */
final class AuxiliaryNumberRefreshListener implements View.OnClickListener {
    final AuxiliaryNumberOrderButtonListener parent;

    AuxiliaryNumberRefreshListener(AuxiliaryNumberOrderButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.requestOrder(parent.activity.mode);
        if (parent.activity.mode == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put(WebtrendsTracker.paramSiN, parent.activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "24");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
