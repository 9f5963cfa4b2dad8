/*
 * Processes result messages for SmsReceiptUnsubscribeActivity: product list queries (104 and
 * -104), orders (100 and -100) and unsubscribes (105 and -105). Each query reply lowers pageIndex
 * and rebuilds the product rows, and only the reply that brings it to 0 closes the progress dialog
 * and may show an error. Order results read BjApplication.orderResult and unsubscribe results read
 * BjApplication.statusMessage, and each order or unsubscribe outcome sends one tracker event with
 * bizCode.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Vector;

final class SmsReceiptUnsubscribeHandler implements Handler.Callback {
    final SmsReceiptUnsubscribeActivity activity;

    SmsReceiptUnsubscribeHandler(SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity) {
        this.activity = smsReceiptUnsubscribeActivity;
    }

    @Override
    @SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
        HashMap<String, String> params;
        switch (msg.what) {
            // A failed query keeps the current products but still rebuilds the rows. At zero, a
            // dialog shows queryParam's message through orDefaultMsg, with an OK button only.
            case -104:
                SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity = this.activity;
                smsReceiptUnsubscribeActivity.pageIndex--;
                this.activity.createProductItems();
                if (this.activity.pageIndex == 0) {
                    DialogUtil.dismissProgressDialog();
                    DialogUtil.showConfirmDialog(this.activity, this.activity.titleText, BjApplication.orDefaultMsg(this.activity.queryParam.message), "确定", new SmsReceiptNoOpClickListener(this.activity), null, null);
                    break;
                }
                break;
            // An unsubscribe failure is reported directly, with a fixed title, statusMessage's
            // text and the tracker value "-98".
            case -105:
                DialogUtil.dismissProgressDialog();
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "\u9000\u8ba2\u5931\u8d25", BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
                params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(params);
                break;
            // An order failure is reported directly, with orderResult's message and the tracker
            // value "-99".
            case -100:
                DialogUtil.dismissProgressDialog();
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "\u8ba2\u8d2d\u5931\u8d25", BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(params);
                break;
            case 100:
                DialogUtil.dismissProgressDialog();
                // Only a code of 0 stops all services and shows orderSuccessText with "99". Any
                // other code gives the same failure dialog and "-99" as message -100.
                if (BjApplication.orderResult.code == 0) {
                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, this.activity.orderSuccessText, "", "确定", null);
                    params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "99");
                    WebtrendsTracker.trackButtonClick(params);
                    break;
                }
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "\u8ba2\u8d2d\u5931\u8d25", BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(params);
                break;
            // For example, with pageIndex at 2, the first reply drops it to 1 and the progress
            // dialog stays; the next reply drops it to 0 and closes the dialog.
            case 104:
                SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity2 = this.activity;
                smsReceiptUnsubscribeActivity2.pageIndex--;
                // On code 0 the list is replaced completely: products is cleared and then refilled
                // in order from queryParam.entries, which must hold SubscribeItem values.
                if (this.activity.queryParam.code == 0) {
                    this.activity.products.clear();
                    for (SubscribeItem item : (Vector<SubscribeItem>) this.activity.queryParam.entries) {
                        this.activity.products.add(item);
                    }
                }
                this.activity.createProductItems();
                if (this.activity.pageIndex == 0) {
                    DialogUtil.dismissProgressDialog();
                    // A failed query shows its message only when it is the reply that brings
                    // pageIndex to 0; earlier failures just rebuild the rows.
                    if (this.activity.queryParam.code != 0) {
                        DialogUtil.showConfirmDialog(this.activity, this.activity.titleText, BjApplication.orDefaultMsg(this.activity.queryParam.message), "确定", new SmsReceiptNoOpClickListener(this.activity), null, null);
                        break;
                    }
                }
                break;
            case 105:
                DialogUtil.dismissProgressDialog();
                // Here status, not code, decides success. A status of 0 stops all services, shows
                // unsubSuccessText and sends "98"; any other status shows the failure dialog and
                // sends "-98".
                if (BjApplication.statusMessage.status == 0) {
                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, this.activity.unsubSuccessText, "", "确定", null);
                    params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "98");
                    WebtrendsTracker.trackButtonClick(params);
                    break;
                }
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "\u9000\u8ba2\u5931\u8d25", BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
                params = new HashMap();
                params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(params);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; message codes not
        // listed above are ignored here.
        return false;
    }
}
