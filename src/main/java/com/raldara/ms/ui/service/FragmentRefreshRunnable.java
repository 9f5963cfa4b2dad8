package com.raldara.ms.ui.service;

/**
 * Wraps the setRefreshing(true) call on the fragment's scrollView so it can be posted.
 */
final class FragmentRefreshRunnable implements Runnable {

    final CurrentBillFragment fragment;

    FragmentRefreshRunnable(CurrentBillFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		 fragment.scrollView.setRefreshing(true);

	}
}
