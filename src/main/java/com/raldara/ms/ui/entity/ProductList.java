/*
 * Product groups in a raw Vector; ProductGroup holds titled items, and ProductTag holds a name, id
 * and value.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class ProductList extends BaseEntity {

	public static class ProductTag {

		public String name = "";
		public String id = "";
		public String value = "";
	}

	public static class ProductGroup {

		public int type = 0;
		public String title = "";
		public String subtitle = "";
		public String summary = "";
		public Vector items = new Vector();
	}

	public int count = 0;
	public Vector groups = new Vector();

	/**
	 * Clears the inherited dateTime and remark along with groups; count keeps its value.
	 */
	public void reset() {
		this.dateTime = "";
		this.remark = "";
		this.groups.clear();
	}

}
