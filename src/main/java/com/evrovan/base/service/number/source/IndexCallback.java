/*
 * Feeds each two-column row into OfficialNumberIndex.index, keyed by the second column (the number
 * looked up), with the first column as the tag.
 */
package com.evrovan.base.service.number.source;

import com.evrovan.util.file.RowCallback;

final class IndexCallback implements RowCallback {
	final OfficialNumberIndex owner;

	IndexCallback(OfficialNumberIndex owner) {
		this.owner = owner;
	}

	@Override
	public final void onRow(String[] fields) {
		owner.index.put(fields[1], fields[0]);
	}
}
