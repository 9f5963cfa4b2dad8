/*
 * On a pull-to-refresh gesture, shows the list fragment's loading view and then asks the fragment
 * to load its data again.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

import com.raldara.ms.ui.view.PullToRefreshView;

final class PullRefreshListener implements PullToRefreshView.OnRefreshListener
{
	final BaseListFragment host;
	
	PullRefreshListener(BaseListFragment fragment)
	{
		host = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshView view)
    {
    	host.loadingView.setVisibility(View.VISIBLE);
        host.loadData();
    }
}
