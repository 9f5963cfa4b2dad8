/*
 * Start and end bounds; start begins at 0 and end at -1.
 */
package com.raldara.ms.ui.entity;

public class Range extends BaseEntity {

	public int start = 0;
	public int end = -1;
}
