package com.raldara.ms.ui.mainpage;

import android.view.View;

/** Hides the visitor area's one-time guide overlay on its first tap and frees its picture. */
final class GuideClickListener implements View.OnClickListener {

    final VisitorPrefectureActivity owner;

    GuideClickListener(VisitorPrefectureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        v.setEnabled(false);
        v.setBackgroundDrawable(null);
        if (owner.guideBitmap != null && !owner.guideBitmap.isRecycled()) {
            owner.guideBitmap.recycle();
        }
        owner.guideBitmap = null;
    }
}
