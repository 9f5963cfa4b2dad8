/*
 * Counted, titled raw Vector of records; RecordItem pairs a name with a kind.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class RecordList extends BaseEntity {

	public static class RecordItem {

		public String name = "";
		public int kind = 0;
	}

	public int count = 0;
	public String title = "";
	public Vector records = new Vector();

	/**
	 * Clears count, title, the inherited remark and records together.
	 */
	public void reset() {
		this.count = 0;
		this.title = "";
		this.remark = "";
		this.records.clear();
	}
}
