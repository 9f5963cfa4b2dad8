/*
 * BaseEntity subclass carrying three integer counts, rows, cols and depth, each starting at zero.
 */
package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

public class CountEntity extends BaseEntity {

	public int rows = 0;
	public int cols = 0;
	public int depth = 0;
	
}
