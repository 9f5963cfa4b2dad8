/*
 * Index starting at 0 and selected starting at -1.
 */
package com.raldara.ms.ui.entity;

public class SelectionEntity extends BaseEntity {

	public int index = 0;
	public int selected = -1;
}
