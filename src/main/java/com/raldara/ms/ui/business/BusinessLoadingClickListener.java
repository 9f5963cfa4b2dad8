package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Shows the progress message in the holder's activity.
 */
final class BusinessLoadingClickListener implements View.OnClickListener {
	final BusinessMessageHandler holder;

	BusinessLoadingClickListener(BusinessMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Only the progress text is shown; no data request is started here.
		holder.activity.showProgress("正在取数据....");
	}

}
