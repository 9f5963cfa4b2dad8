/*
 * Click listener with an empty body. It holds the combo view but does nothing when clicked.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final UIComboGroupView comboView;

    EmptyClickListener(UIComboGroupView comboView) {
        this.comboView = comboView;
    }

    @Override
    public void onClick(View view) {
    }
}
