/*
 * Opens SuggestionActivity and then finishes the process activity. Going back from the suggestion
 * screen therefore skips this activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.setup.SuggestionActivity;

final class SuggestionClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	SuggestionClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		android.content.Intent intent = new android.content.Intent(activity,
				SuggestionActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
