package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class NoOpAtClickListener2 implements View.OnClickListener {
    final WebRetrievePasswordHandler holder;

    NoOpAtClickListener2(WebRetrievePasswordHandler holder) {
        this.holder = holder;
    }

    public void onClick(View v) {

    }
}
