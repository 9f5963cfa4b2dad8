/*
 * Click listener for RegistedPwdActivity whose onClick does nothing, so attaching it gives a view
 * a click handler with no effect.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class NoOpRegistedClickListener implements View.OnClickListener {
    final RegistedPwdActivity activity;

    NoOpRegistedClickListener(RegistedPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}
