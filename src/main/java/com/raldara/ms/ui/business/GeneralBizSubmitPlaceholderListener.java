/*
 * Click listener tied to a GeneralBizSubmitClickListener host; clicking its view takes no action
 * at all.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class GeneralBizSubmitPlaceholderListener implements View.OnClickListener {

    final GeneralBizSubmitClickListener host;
    GeneralBizSubmitPlaceholderListener(GeneralBizSubmitClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
