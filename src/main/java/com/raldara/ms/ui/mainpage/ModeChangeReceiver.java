/*
 * Switches the fragment's pull-to-refresh mode when a broadcast arrives: action BOTH_MODE allows
 * pulling from both ends, and any other action allows pulling only from the start. A null action
 * throws NullPointerException.
 */
package com.raldara.ms.ui.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ModeChangeReceiver extends BroadcastReceiver {

    final LifeServiceFragment outer;

    ModeChangeReceiver( LifeServiceFragment outer ) {
        super();
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BOTH_MODE")) {
            outer.refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            outer.refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
