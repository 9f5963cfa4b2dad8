/*
 * Click listener tied to an MZonePasswordResetHandler; its onClick does nothing, so a click has no
 * effect.
 */
package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class MZoneResetRefusedClickListener implements View.OnClickListener {
    final MZonePasswordResetHandler holder;

    MZoneResetRefusedClickListener(MZonePasswordResetHandler holder) {
        this.holder = holder;
    }

    public void onClick(View v) {

    }
}
