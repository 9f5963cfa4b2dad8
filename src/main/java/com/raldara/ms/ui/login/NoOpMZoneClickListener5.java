package com.raldara.ms.ui.login;

import android.view.View;

/**
 * 无操作的点击监听器
 */
final class NoOpMZoneClickListener5 implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    NoOpMZoneClickListener5(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}
