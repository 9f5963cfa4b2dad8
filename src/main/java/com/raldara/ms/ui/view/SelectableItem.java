/*
 * One row of data for SelectableListAdapter: its display text and whether it is checked.
 */
package com.raldara.ms.ui.view;

public class SelectableItem {
	public String text;
	public boolean checked;//被选中
}
