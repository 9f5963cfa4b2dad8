/*
 * Click handler that reloads the combo data and counts the request in the fragment's shared
 * pendingCount.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ComboReloadClickListener implements View.OnClickListener {
	final MyMobileFragment holder;

	ComboReloadClickListener(MyMobileFragment holder) {
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		// Only showLoading depends on the check; the increment and load() run on every click.
		if(this.holder.pendingCount==0)
			this.holder.showLoading("正在获取数据");
			++this.holder.pendingCount;
			this.holder.comboData.load();
	}
}
