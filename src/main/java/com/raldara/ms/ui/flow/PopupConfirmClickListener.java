/*
 * Confirm handler for FlowOverWarnTrendPopup: it writes a debug log line, then forwards the click
 * and tracks LLGJ_QD only when confirmListener is set, and it dismisses the popup in either case.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class PopupConfirmClickListener implements View.OnClickListener {
    final FlowOverWarnTrendPopup owner;

    PopupConfirmClickListener(FlowOverWarnTrendPopup popup) {
        owner = popup;
    }

    public void onClick(View v) {
        FileLogger.debug("dd", "dd");
        if (owner.confirmListener != null) {
            owner.confirmListener.onClick(v);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put(WebtrendsTracker.paramEvent, "LLGJ_QD");
            WebtrendsTracker.trackButtonClick(param);
        }
        owner.dismiss();
    }
}
