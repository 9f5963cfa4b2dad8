package com.raldara.ms.ui.mainpage;

final class DelayedRefreshRunnable implements Runnable {

    final LifeServiceFragment outer;

    DelayedRefreshRunnable( LifeServiceFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Posted with a delay by the fragment so setRefreshing(true) on the scroll view runs after the current
        // layout pass.
        outer.refreshScrollView.setRefreshing(true);
    }
}
