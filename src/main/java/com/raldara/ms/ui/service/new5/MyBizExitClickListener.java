/*
 * Marks the activity cancelled, then finishes it; MyBizLoadCallback checks that flag and drops
 * later request results.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

final class MyBizExitClickListener implements View.OnClickListener {
	final MyBizAllActivity activity;
	MyBizExitClickListener(MyBizAllActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		activity.cancelled=true;
		activity.finish();
	}
}
