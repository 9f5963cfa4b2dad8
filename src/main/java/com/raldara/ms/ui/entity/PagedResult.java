/*
 * Items page with a token; total is -1 until set.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class PagedResult extends BaseEntity {

	public int total = -1;
	public String token;
	public Vector items = new Vector();
}
