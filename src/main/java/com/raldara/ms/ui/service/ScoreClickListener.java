/*
 * Click handler that opens MyScoreActivity from the fragment's hostActivity, with no extras.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class ScoreClickListener implements View.OnClickListener {
	final MyMobileFragment holder;

	ScoreClickListener(MyMobileFragment holder) {
		this.holder=holder;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(this.holder.hostActivity, MyScoreActivity.class);
		this.holder.startActivity(intent);
	}
}
