package com.raldara.ms.ui.mainpage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on the visitor area reloads it and comes back to the page shown. */
final class VisitorRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final VisitorPrefectureActivity owner;

    VisitorRefreshListener(VisitorPrefectureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        owner.refreshAt(owner.getCurrentPage());
    }
}
