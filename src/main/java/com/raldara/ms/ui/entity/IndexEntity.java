/*
 * Only adds an index, which starts at -1.
 */
package com.raldara.ms.ui.entity;

public class IndexEntity extends BaseEntity {
	public int index = -1;
}
