/*
 * Named usage figures: total, remaining and used, as plain ints.
 */
package com.raldara.ms.ui.entity;

public class FlowUsage {

	public String name;
	public int total;
	public int remain;
	public int used;
}
