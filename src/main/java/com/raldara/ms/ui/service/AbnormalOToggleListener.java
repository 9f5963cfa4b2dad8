/*
 * Opening or closing the extra details of a TableAbnormal: each click flips expandedMore and
 * redraws the table, leaving expanded as it is.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class AbnormalOToggleListener implements View.OnClickListener {
    final TableAbnormal table;

	@Override
	public void onClick(View view) {
		table.expandedMore = !table.expandedMore;
		table.updateViews();
		}

	AbnormalOToggleListener(TableAbnormal table) {
		super();
		this.table = table;
	}
}
