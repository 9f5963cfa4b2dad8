/*
 * When FlowOverWarnTrendPopup is dismissed, this gives it a transparent background and restores
 * the host window's alpha to 1.
 */
package com.raldara.ms.ui.flow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FlowOverWarnTrendPopup owner;

    PopupDismissListener(FlowOverWarnTrendPopup popup) {
        owner = popup;
    }

    public void onDismiss() {
        ColorDrawable dw = new ColorDrawable(0);
        owner.setBackgroundDrawable(dw);
        // The popup's context is cast to Activity, so the popup must be built with an Activity
        // context or this cast throws.
        WindowManager.LayoutParams lp = ((Activity) owner.context).getWindow()
                .getAttributes();
        lp.alpha = 1f;
        ((Activity) owner.context).getWindow().setAttributes(lp);
    }
}
