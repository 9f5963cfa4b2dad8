/*
 * Scroller whose startScroll durations are multiplied by a settable factor, which is 1.0 by
 * default.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    public ScaledScroller(Context context) {
        super(context);
    }
    
    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * This initializer runs before either constructor returns, even though it is declared after
     * them.
     */
    private double scaleFactor = 1.0d;
    
    public void setScaleFactor(double factor){
        scaleFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration){
        // Scale the duration by a factor
        super.startScroll(startX, startY, dx, dy, (int)(duration * scaleFactor));
    }

}
