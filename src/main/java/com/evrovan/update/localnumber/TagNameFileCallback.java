/*
 * Same mapping as TagNameCallback, used for the bundled asset tag table: the second column (id)
 * maps to the first (name).
 */
package com.evrovan.update.localnumber;

import com.evrovan.util.file.RowCallback;

final class TagNameFileCallback implements RowCallback {
	final TagIndexedLookup owner;

	TagNameFileCallback(TagIndexedLookup owner) {
		this.owner = owner;
	}

	@Override
	public void onRow(String[] items) {
		owner.tagNames.put(items[1], items[0]);
	}
}
