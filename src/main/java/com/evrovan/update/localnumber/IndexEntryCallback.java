/*
 * Copies the first four columns of each row into a map keyed by the first column. A later row for
 * the same key replaces the earlier one, and serialize relies on this when it merges files.
 */
package com.evrovan.update.localnumber;

import com.evrovan.util.file.RowCallback;

import java.util.Map;

final class IndexEntryCallback implements RowCallback {
	final NumberIncrementStore store;
	private final Map records;

	IndexEntryCallback(NumberIncrementStore store, Map records) {
		this.store = store;
		this.records = records;
	}

	@Override
	public void onRow(String[] items) {
		records.put(items[0], new String[] { items[0], items[1], items[2], items[3] });
	}
}
