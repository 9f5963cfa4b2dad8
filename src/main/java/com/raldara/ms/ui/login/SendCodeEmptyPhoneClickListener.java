/*
 * Click listener tied to a WebRetrievePasswordSendCodeListener; its onClick does nothing, so a
 * click has no effect.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class SendCodeEmptyPhoneClickListener implements View.OnClickListener {
    final WebRetrievePasswordSendCodeListener holder;

    SendCodeEmptyPhoneClickListener(WebRetrievePasswordSendCodeListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {

    }
}
