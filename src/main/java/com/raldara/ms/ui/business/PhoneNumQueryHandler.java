package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

/**
 * Shows the look-up result on the main thread: 0 the number's province and city, 1 the error.
 */
final class PhoneNumQueryHandler extends Handler {
    final PhoneNumBelongActivity activity;

    PhoneNumQueryHandler(PhoneNumBelongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismissProgress();
        if (msg.what == 0 && activity.phoneQuery.resultCode == 0) {
            activity.phoneText.setText(activity.phoneQuery.title);
            activity.provinceText.setText(activity.phoneQuery.body);
            activity.cityText.setText(activity.phoneQuery.footer);
        } else {
            activity.loadDataError2Handle();
        }
    }
}
