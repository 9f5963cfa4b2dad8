/*
 * Handles the order result for MailBox139OrderActivity as a Handler callback: messages -105 and
 * 105 each close the progress dialog, show a success or failure dialog and send a matching
 * tracking event. Outcome details come from the shared BjApplication.orderResult rather than from
 * the message, so that field must be filled before 105 is posted. Other what values are ignored,
 * and handleMessage always returns false.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class MailBoxOrderResultHandler implements Handler.Callback {

    final MailBox139OrderActivity host;
    MailBoxOrderResultHandler(MailBox139OrderActivity host) {
        this.host = host;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Failure path: the what code alone decides failure, and the dialog text comes from
            // orderResult.message passed through orDefaultMsg.
            case -105: {
                DialogUtil.dismissProgress();

                DialogUtil.show(host, R.drawable.dinggou_failed, "订购失败",
                        BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);

                // 订购失败：siN为业务标识，siX为-99
                HashMap<String, String> map = new HashMap<String, String>();

                map.put(WebtrendsTracker.paramSiN, host.bizCode);

                map.put(WebtrendsTracker.paramSiX, "-99");

                WebtrendsTracker.trackButtonClick(map);

                break;
            }
            case 105: {
                DialogUtil.dismissProgress();

                // A code of 0 means success; any other code shows the same failure dialog and
                // sends the same "-99" event as -105.
                if (BjApplication.orderResult.code == 0) {
                    DialogUtil.show(host, R.drawable.dinggou_successed, host.orderSuccessText, null, "确定", null);

                    // 订购成功：siN为业务标识，siX为99
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(WebtrendsTracker.paramSiN, host.bizCode);

                    map.put(WebtrendsTracker.paramSiX, "99");

                    WebtrendsTracker.trackButtonClick(map);
                } else {
                    DialogUtil.show(host, R.drawable.dinggou_failed, "订购失败",
                            BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);

                    // 订购失败：siN为业务标识，siX为-99
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(WebtrendsTracker.paramSiN, host.bizCode);

                    map.put(WebtrendsTracker.paramSiX, "-99");

                    WebtrendsTracker.trackButtonClick(map);
                }

                break;
            }

        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
