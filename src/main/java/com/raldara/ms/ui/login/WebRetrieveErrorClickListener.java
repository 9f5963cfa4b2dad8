/*
 * Click listener tied to a WebRetrievePasswordHandler; its onClick does nothing, so a click has no
 * effect.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class WebRetrieveErrorClickListener implements View.OnClickListener {
    final WebRetrievePasswordHandler holder;

    WebRetrieveErrorClickListener(WebRetrievePasswordHandler holder) {
        this.holder = holder;
    }

    public void onClick(View v) {

    }
}
