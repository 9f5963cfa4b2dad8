/*
 * Adds a single int value to the BaseEntity fields.
 */
package com.raldara.ms.ui.entity;

public class ValueEntity extends BaseEntity {
	public int value;
}
