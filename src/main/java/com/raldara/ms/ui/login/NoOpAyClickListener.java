package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class NoOpAyClickListener implements View.OnClickListener {
    final WebRetrievePasswordNextListener holder;

    NoOpAyClickListener(WebRetrievePasswordNextListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {

    }
}
