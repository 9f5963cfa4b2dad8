/*
 * Puts the good-news fragment's scroll view into its refreshing state when the runnable is
 * executed.
 */
package com.raldara.ms.ui.mainpage;

final class RefreshRunnable implements Runnable {
    final NewGoodNewsFragment owner;

    RefreshRunnable(NewGoodNewsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.refreshScroll.setRefreshing(true);
    }
}
