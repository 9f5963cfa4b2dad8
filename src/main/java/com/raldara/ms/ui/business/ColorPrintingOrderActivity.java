package com.raldara.ms.ui.business;

import android.os.Handler;
import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

/**
 * Order or trial screen of the colour-printing business; BizOrderPageActivity builds its page.
 */
public class ColorPrintingOrderActivity extends BizOrderPageActivity {

    /** type of the request last sent; the result handler picks its texts by it */
    int status = 0;

    final void showConfirmDialog() {
        DialogUtil.showOptionDialog(this, title, type == 1 ? trialText : orderText, "确定", new ColorPrintingOrderSendClickListener(this), "取消", new ColorPrintingStatClickListener(this));
    }

    @Override
    Handler.Callback newResultHandler() {
        return new ColorPrintingOrderResultHandler(this);
    }

    @Override
    View.OnClickListener newOrderClickListener() {
        return new ColorPrintingQueryClickListener(this);
    }

    @Override
    View.OnClickListener newPayClickListener() {
        return new ColorPrintingPayClickListener(this);
    }

}
