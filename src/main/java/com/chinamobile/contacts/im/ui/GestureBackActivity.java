/*
 * Adds a swipe-right-to-close gesture to any ICloudActivity subclass by watching every touch in
 * dispatchTouchEvent. It copies the ACTION_DOWN event, and on ACTION_UP compares the two positions
 * and the tracked horizontal velocity to decide whether to call finish.
 */
package com.chinamobile.contacts.im.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class GestureBackActivity extends ICloudActivity {

    /**
     * Minimum rightward travel in pixels between down and up; for example, a down at x=40 and an
     * up at x=180 give 140, which passes.
     */
    private float distance = 100;
    private VelocityTracker velocitytracker;
    private MotionEvent motionevent;
    /**
     * Set on ACTION_UP and cleared on the next ACTION_DOWN, so only the end of a touch is
     * measured against the last ACTION_DOWN.
     */
    boolean done = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        float distantX;
        float distantY;
        int action = motionEvent.getAction();
        if (velocitytracker == null) {
            velocitytracker = VelocityTracker.obtain();
        }
        velocitytracker.addMovement(motionEvent);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A copy, because the framework may reuse the passed event after dispatch; it is
                // recycled in onDestroy.
                motionevent = MotionEvent.obtain(motionEvent);
                done = false;
                break;
            case MotionEvent.ACTION_UP:
                done = true;
                break;
        }
        if (done) {
            if (motionevent != null) {
                distantX = motionEvent.getX() - motionevent.getX();
                distantY = Math.abs(motionEvent.getY() - motionevent.getY());

                // a mostly horizontal swipe to the right, fast enough, closes the screen
                if (distantX > distance && distantX > distantY) {
                    // Units of 1000 give pixels per second. The tracker is then released, and the
                    // next event obtains a fresh one.
                    velocitytracker.computeCurrentVelocity(1000);
                    float initVelocity = velocitytracker.getXVelocity();
                    if (velocitytracker != null) {
                        velocitytracker.recycle();
                        velocitytracker = null;
                    }
                    // A rightward speed above 100 pixels per second is required, so a slow drag of
                    // the same length does not close the screen.
                    if (initVelocity > 100) {

                        finish();
                    }
                }

            } else {
                return super.dispatchTouchEvent(motionEvent);
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no touch ever went down.
        if (motionevent != null) {
            motionevent.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
