/*
 * Applies a successful alias change when its dialog is confirmed: it shows newAlias as the current
 * alias, stores it in the shared account state, empties the input and hides currentAliasRightText.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.util.AppState;

final class ClearAliasClickListener implements View.OnClickListener {
	final MyBroadAlsActivity activity;

	ClearAliasClickListener(MyBroadAlsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentAliasText.setText("当前别名: " + activity.newAlias);
		AppState.broadbandInfo.account.alias = activity.newAlias;
		activity.aliasEdit.setText("");
		activity.currentAliasRightText.setVisibility(View.GONE);
	}
};
