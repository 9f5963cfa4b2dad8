/*
 * Titled list of package groups in a raw Vector; PackageGroup holds items and PackageItem
 * describes one priced package.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class PackageList extends BaseEntity {

	public static class PackageGroup {

		public String name = "";
		public Vector items = new Vector();
	}

	public static class PackageItem {

		public String name = "";
		public int type = 0;
		public int code = 0;
		public String description = "";
		public String text = "";
		public float price = 0;
	}

	public int count = 0;
	public String title = "";
	public Vector packages = new Vector();

	/**
	 * Clears title, the inherited remark and packages, but leaves count as it was.
	 */
	public void reset() {
		this.title = "";
		this.remark = "";
		this.packages.clear();
	}
}
