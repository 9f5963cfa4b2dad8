/*
 * Click handler that leaves the guide screens by calling the activity's enterSplash on any click.
 */
package com.raldara.ms.ui;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
	final GuideActivity guideActivity;

	GuideClickListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		guideActivity.enterSplash();
	}
}
