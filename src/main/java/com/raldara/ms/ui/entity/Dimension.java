/*
 * Width and height pair, both zero on a new object.
 */
package com.raldara.ms.ui.entity;

public class Dimension extends BaseEntity {

	public int width = 0;
	public int height = 0;
}
