/*
 * Click listener whose onClick is empty, so taps are consumed with no effect; the stored activity
 * is never read.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 空操作、点击事件
 *
 *
 */
final class ColorRingNoOpListener implements View.OnClickListener {
    final ColorRingUnsubscribeActivity activity;

    ColorRingNoOpListener(ColorRingUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
