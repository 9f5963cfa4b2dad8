/*
 * Stores each three-column row in TagIndexedLookup's index entries as a number mapped to a
 * TagCount of tag id and count.
 */
package com.evrovan.update.localnumber;

import com.evrovan.util.file.RowCallback;

final class NumberRangeCallback implements RowCallback {
	final TagIndexedLookup owner;

	NumberRangeCallback(TagIndexedLookup owner) {
		this.owner = owner;
	}

	@Override
	public final void onRow(String[] fields) {
		owner.indexEntries.put(fields[0], new TagCount(fields[1], fields[2]));
	}
}
