/*
 * Click listener tied to MZonePasswordResetActivity; its onClick does nothing, so a click has no
 * effect.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class Phone2FieldClickListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    Phone2FieldClickListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}
