package com.raldara.ms.ui.business;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * Order or trial screen of the call-reminder business; BizOrderPageActivity builds its page.
 * Its listeners read the type as mode, and the texts and load listener under their own names.
 */
public class CallReminderOrderActivity extends BizOrderPageActivity {

    int mode = 0;
    /** the mode confirmed in the dialog, sent with the request */
    int selectedType = 0;
    /** mode of the request last sent; the result handler picks its texts by it */
    int unusedFlag = 0;
    String orderSuccessMsg, orderFailMsg, trialSuccessMsg;
    final DataListener loadCallback = loadListener;

    final void showConfirmDialog() {
        selectedType = mode;
        DialogUtil.showMessageDialog(this, title, mode == 1 ? trialText : orderText, "确定", new OrderResumeClickListener(this), "取消", new OrderCancelLogClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = type;
        orderSuccessMsg = orderSuccessText;
        trialSuccessMsg = trialSuccessText;
        orderFailMsg = orderFailText;
    }

    @Override
    Handler.Callback newResultHandler() {
        return new OrderResultHandler(this);
    }

    @Override
    View.OnClickListener newOrderClickListener() {
        return new OrderSubmitClickListener(this);
    }

    @Override
    View.OnClickListener newPayClickListener() {
        return new OrderConfirmClickListener(this);
    }

}
