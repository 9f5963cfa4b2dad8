package com.raldara.ms.ui.business;

import android.view.View;

// 空的点击监听
final class FetionDetailErrorOkListener implements View.OnClickListener {
    /**
     * A listener with no action, used for a button that only closes its dialog.
     */
    final FetionUnsubscribeMessageHandler holder;
    
    FetionDetailErrorOkListener(final FetionUnsubscribeMessageHandler host) {
        this.holder = host;
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
    
    }
}
