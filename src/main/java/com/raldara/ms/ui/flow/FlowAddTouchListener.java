/*
 * While a touch in the fragment's view is in progress, this stops the activity's pager from
 * intercepting touch events. Interception is allowed again on ACTION_UP.
 */
package com.raldara.ms.ui.flow;

import android.view.MotionEvent;
import android.view.View;

final class FlowAddTouchListener implements View.OnTouchListener {
    final FlowAddPackageFragment fragment;

    FlowAddTouchListener(FlowAddPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event2) {
        // Any action other than UP, including CANCEL, keeps interception blocked.
        if (event2.getAction() != MotionEvent.ACTION_UP) {
            ((FlowAddActivity) fragment.getActivity()).pager.requestDisallowInterceptTouchEvent(true);
        } else {
            ((FlowAddActivity) fragment.getActivity()).pager.requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event to the view.
        return false;
    }
}
