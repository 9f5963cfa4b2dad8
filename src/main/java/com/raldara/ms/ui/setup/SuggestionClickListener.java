/*
 * Click handler that finishes the suggestion activity without recording a click code first, unlike
 * the cancel listener.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

/**
 * 点击后关闭意见建议页
 */
final class SuggestionClickListener implements View.OnClickListener {
	final SuggestionActivity activity;

	SuggestionClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
