/*
 * Click listener that only records tracking. When the owning activity's mode is 0, it sends the
 * activity's bizCode with the value "-24". In any other mode the click does nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 功能副号 - 记录点击统计
 */
final class AuxiliaryNumberLogListener implements View.OnClickListener {
    final AuxiliaryNumberOrderButtonListener parent;

    AuxiliaryNumberLogListener(AuxiliaryNumberOrderButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.activity.mode == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put(WebtrendsTracker.paramSiN, parent.activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "-24");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
