/*
 * Count, page index, last value and a raw items List; items has no initializer and starts null,
 * and ListItem holds a name, id, points and expiry text.
 */
package com.raldara.ms.ui.entity;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ListResult extends BaseEntity {

	static public class ListItem {
		public String name;
		public int id;
		public int points;
		public String expireDate;
	}

	public int count;
	public int pageIndex = -1;
	public int lastValue = -999999;
	public List items;
}
