/*
 * Click handler that flips the table's expanded flag and then redraws it; flipping first lets
 * updateViews see the new state.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class TableToggleClickListener implements View.OnClickListener {
	final TableWithTitle table;

	TableToggleClickListener(final TableWithTitle table) {
		this.table = table;
	}

	@Override
	public void onClick(final View v) {
		this.table.expanded = !this.table.expanded; // 更新状态
		this.table.updateViews();
	}
}
