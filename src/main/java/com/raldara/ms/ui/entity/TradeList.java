/*
 * Holds an untyped Vector of options and a selected index starting at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

public class TradeList extends BaseEntity {
	public int selectedIndex = -1;
	public Vector options = new Vector();
}
