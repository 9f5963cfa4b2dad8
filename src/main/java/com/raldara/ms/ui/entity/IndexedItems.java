/*
 * Raw items Vector with an index that starts at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class IndexedItems extends BaseEntity {

	public int index = -1;
	public Vector items = new Vector();
}
