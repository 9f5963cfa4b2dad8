/*
 * Position, size and a raw Vector of cells, with index starting at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class GridLayout extends BaseEntity {
	
	public int x;
	public int y;
	public int width;
	public int height;
	public int index = -1;
	public Vector cells = new Vector();
	
}
