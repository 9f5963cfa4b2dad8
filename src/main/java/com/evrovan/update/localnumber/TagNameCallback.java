/*
 * Fills tagNames from the data-directory tag table, mapping the second column (tag id) to the
 * first (name).
 */
package com.evrovan.update.localnumber;

import com.evrovan.util.file.RowCallback;

final class TagNameCallback implements RowCallback {
	final TagIndexedLookup owner;

	TagNameCallback(TagIndexedLookup owner) {
		this.owner = owner;
	}

	@Override
	public final void onRow(String[] fields) {
		owner.tagNames.put(fields[1], fields[0]);
	}
}
