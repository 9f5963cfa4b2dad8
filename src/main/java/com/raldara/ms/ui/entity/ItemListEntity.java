/*
 * Holds only a raw items Vector on top of BaseEntity.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class ItemListEntity extends BaseEntity {
	public Vector items = new Vector();
}
