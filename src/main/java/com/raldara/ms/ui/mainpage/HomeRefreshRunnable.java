package com.raldara.ms.ui.mainpage;

/**
 * Posted so the scroll view's setRefreshing(true) runs on the handler's thread.
 */
final class HomeRefreshRunnable implements Runnable {
    final HomeFragment owner;

    HomeRefreshRunnable(HomeFragment homeFragment){
        this.owner = homeFragment;
    }
    
    @Override
    public void run() {
        owner.refreshScrollView.setRefreshing(true);
    }

}
