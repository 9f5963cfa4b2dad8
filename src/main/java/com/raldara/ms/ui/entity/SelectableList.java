/*
 * Raw items Vector with a selected index starting at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class SelectableList extends BaseEntity {

	public int selected = -1;
	public Vector items = new Vector();
}
