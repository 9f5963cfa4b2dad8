/*
 * Detail page data: titles, a summary, an optional DetailInfo and a raw items Vector, with Link as
 * a label and href pair.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class DetailEntity extends BaseEntity {

	static public class Link {

		public String label = "";
		public String href = "";
	}

	/**
	 * Non-static, so each instance needs an enclosing DetailEntity to be created.
	 */
	public class DetailInfo {

		public String title = "";
		public String subtitle = "";
		public String summary = "";
		public String url = "";
	}

	public int code = 0;
	public String title = "";
	public String subtitle = "";
	public String summary = "";
	/**
	 * Starts null.
	 */
	public DetailInfo detail;
	public Vector items = new Vector();
}
