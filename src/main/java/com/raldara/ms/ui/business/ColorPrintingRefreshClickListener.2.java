package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

//持有重新刷新彩印短信设置的点击事件实现
final class ColorPrintingRefreshClickListener implements View.OnClickListener {
    /**
     * Reloads the color-printing page after sending its product code.
     */
    final ColorPrintingUnsubscribeActivity activity;

    ColorPrintingRefreshClickListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515511);
        // The activity's refresh method starts the reload.
        activity.refresh();
    }

}
