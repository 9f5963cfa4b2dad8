/*
 * Sets the good-news scroll view's pull mode from a broadcast: the action "BOTH_MODE" allows
 * pulling from both ends, and any other action restricts pulling to the start.
 */
package com.raldara.ms.ui.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullModeReceiver extends BroadcastReceiver {

    final NewGoodNewsFragment owner;

    PullModeReceiver(NewGoodNewsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BOTH_MODE"))
        	owner.refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
        else
        	owner.refreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    
}
