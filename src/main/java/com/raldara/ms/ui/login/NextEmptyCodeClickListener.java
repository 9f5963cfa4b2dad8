/*
 * Click listener tied to a WebRetrievePasswordNextListener; its onClick does nothing, so a click
 * has no effect.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class NextEmptyCodeClickListener implements View.OnClickListener {
    final WebRetrievePasswordNextListener holder;

    NextEmptyCodeClickListener(WebRetrievePasswordNextListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {

    }
}
