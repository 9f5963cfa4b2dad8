/*
 * Raw Vector of children plus an index starting at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class CategoryEntity extends BaseEntity {

	public int index = -1;
	public Vector children = new Vector();
}
