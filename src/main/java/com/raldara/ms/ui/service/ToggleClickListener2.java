package com.raldara.ms.ui.service;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener {
    final MyBizOrderedActivity activity;

    ToggleClickListener2(MyBizOrderedActivity myBizOrderedActivity) {
        activity = myBizOrderedActivity;
    }

    @Override
    public void onClick(View v) {
        // isPaused is set before finish(), so the teardown callbacks already see it as true.
        activity.isPaused = true;
        activity.finish();
    }
}
