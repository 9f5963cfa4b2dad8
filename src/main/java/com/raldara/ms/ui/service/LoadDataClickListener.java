/*
 * Reloads combo data on tap; the loading prompt shows only if none is pending, and pendingCount
 * rises so result messages can count back to zero.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class LoadDataClickListener implements android.view.View.OnClickListener {

	LoadDataClickListener(MyMobileFragment myMobileFragment) {
		fragment = myMobileFragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.pendingCount == 0)
			fragment.showLoading("正在获取数据");
		
		fragment.pendingCount++;
		fragment.comboData.load();
	}

	final MyMobileFragment fragment;
}
