/*
 * Titled raw Vector of setting records; SettingGroup holds ordered items with an id, icon and
 * description, and SettingRecord holds a name, value, level and note.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class SettingsList extends BaseEntity {

	public static class SettingRecord {

		public String name = "";
		public String value = "";
		public int level = 0;
		public String note = "";
	}

	public static class SettingGroup {

		public int id = 0;
		public String name = "";
		public String desc = "";
		public int order;
		public String icon = "";
		public Vector items = new Vector();
	}

	public int type = 0;
	public String title = "";
	public Vector records = new Vector();

	/**
	 * Returns type, title, the inherited remark and records to the values a new object has.
	 */
	public void reset() {
		this.type = 0;
		this.title = "";
		this.remark = "";
		this.records.clear();
	}
}
