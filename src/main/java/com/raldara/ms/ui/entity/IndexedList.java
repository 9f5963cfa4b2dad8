/*
 * Total, code and a raw entries Vector over the BaseEntity fields.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class IndexedList extends BaseEntity {

	public int total;
	public int code;
	public Vector entries = new Vector();
}
