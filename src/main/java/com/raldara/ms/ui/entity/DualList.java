/*
 * Two raw Vectors, first and second, on top of BaseEntity.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class DualList extends BaseEntity {

	public Vector first = new Vector();
	public Vector second = new Vector();
}
