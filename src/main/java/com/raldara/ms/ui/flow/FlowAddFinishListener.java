/*
 * Closes the FlowAddActivity on a click by calling its finish method.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class FlowAddFinishListener implements View.OnClickListener {
    final FlowAddActivity activity;

    FlowAddFinishListener(FlowAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
