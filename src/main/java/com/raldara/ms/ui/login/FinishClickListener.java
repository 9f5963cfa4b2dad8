/*
 * Closes the activity held by the given PasswordResetHandler whenever the view this listener is
 * attached to is clicked.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 完成按钮的点击监听器
 */
final class FinishClickListener implements View.OnClickListener {
    final PasswordResetHandler holder;

    FinishClickListener(PasswordResetHandler holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        holder.activity.finish();
    }
}
