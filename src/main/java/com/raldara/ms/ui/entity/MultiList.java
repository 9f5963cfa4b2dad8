/*
 * Two raw Vectors, first and second, plus an index starting at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class MultiList extends BaseEntity {

	public int index = -1;
	public Vector first = new Vector();
	public Vector second = new Vector();
}
