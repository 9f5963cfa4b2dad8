package com.raldara.ms.ui.entity;

import java.util.Vector;

public class FlowQueryResult extends BaseEntity {
	public int result = -1;
	public int code = -1;
	public String transId = "";
	public String timestamp = "";
	public Vector items = new Vector();
	public Vector groups = new Vector();

	/** Back to the initial values, so a reload does not add to the last answer's groups. */
	public void clear() {
		result = -1;
		code = -1;
		transId = "";
		timestamp = "";
		remark = "";
		items.clear();
		groups.clear();
	}

	public static class FlowQueryItem {
		public int type = 0;
		public int typeId = 0;
		public int category = 0;
		public String name = "";
		public String title = "";
		public String content = "";
		public String descr = "";
		public Vector packages = new Vector();
		public Vector entries = new Vector();
	}

	public static class Item {
		public int status = 0;
		public String title = "";
	}

	public static class PackageEntry {
		public int type = 0;
		public int kind = 0;
		public String name = "";
		public float amount = 0;
		public String price = "";
		public String bizCode = "";
		public String detailUrl = "";
		public int isOrder = 0;
		public int isCancel = 0;
		public int isChange = 0;
		public int isResub = 0;
		public int isSmsOrder = 0;
		public String smsOrderCode = "";
		public String smsAddress = "";
	}

	public static class PackageItem {
		public String name = "";
		public int packageType = 0;
	}
}
