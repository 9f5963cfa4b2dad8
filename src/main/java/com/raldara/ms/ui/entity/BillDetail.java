/*
 * One month of bill records kept in a raw Vector, with BillRecord as the nested record type whose
 * numeric fields start at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class BillDetail extends BaseEntity {

	public static class BillRecord {

		public String id = "";
		public String name = "";
		public int duration = -1;
		public int amount = -1;
		public int sequence = -1;
		public String date = "";
		public String place = "";
		public String remark = "";
	}

	public int type = 0;
	public String month = "";
	public Vector records = new Vector();

	/**
	 * Type becomes -1 here, although a new object starts at 0.
	 */
	public void reset() {
		this.type = -1;
		this.month = "";
		this.remark = "";
		this.records.clear();
	}
}
