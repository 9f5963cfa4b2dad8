/*
 * Click listener held by a QinQingTongPopupClickListener host; clicking its view does nothing at
 * all.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class QinQingTongPopupPlaceholderListener implements View.OnClickListener {

    final QinQingTongPopupClickListener host;
    QinQingTongPopupPlaceholderListener(QinQingTongPopupClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }

}
