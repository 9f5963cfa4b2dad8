/*
 * Opening or closing the main details section of a TableAbnormal: each click flips its expanded
 * flag and has the table rebuild its views.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class AbnormalNToggleListener implements View.OnClickListener {
    final TableAbnormal table;

	@Override
	public void onClick(View view) {
		table.expanded = !table.expanded;
		table.updateViews();
		}

	AbnormalNToggleListener(TableAbnormal table) {
		super();
		this.table = table;
	}
}
