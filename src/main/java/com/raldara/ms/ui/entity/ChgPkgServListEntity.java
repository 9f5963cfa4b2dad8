package com.raldara.ms.ui.entity;

import java.util.Vector;

public class ChgPkgServListEntity extends BaseEntity {
	public int result = -1;
	public String timestamp = "";
	public String descr = "";
	public String title = "";
	public Vector options = new Vector();
	public Vector servList = new Vector();

	public void clear() {
		options.clear();
		servList.clear();
	}

	public static class PackageOption {
		public String name = "";
		public String isty = "";
		public int isOrder = 0;
		public String subtype = "";
		public int isCancel = 0;
		public String bizcode = "";
		public String no = "";
		public String detailUrl = "";
		public String descr = "";
		public int isResub = 0;
	}

	public static class ServItem {
		public String servName = "";
		public String servDesc = "";
	}
}
