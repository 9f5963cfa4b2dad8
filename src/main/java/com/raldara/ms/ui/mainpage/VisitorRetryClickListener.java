package com.raldara.ms.ui.mainpage;

import android.view.View;

/** The visitor area's retry view: asks for the data again. */
final class VisitorRetryClickListener implements View.OnClickListener {

    final VisitorPrefectureActivity owner;

    VisitorRetryClickListener(VisitorPrefectureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestVisitorData();
    }
}
