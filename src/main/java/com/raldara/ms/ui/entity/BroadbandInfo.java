package com.raldara.ms.ui.entity;

/**
 * The broadband account that the user verify request fills and the broadband login page shows.
 */
public class BroadbandInfo extends BaseEntity {

	public int code = -1;
	public Account account = new Account();

	/**
	 * Drops the fields of an earlier reply; remark is left empty, never null.
	 */
	public void reset() {
		code = -1;
		remark = "";
		account = new Account();
	}

	public static class Account {
		public String alias = "";
		public String userName = "";
		public String key = "";
		public String name = "";
		public String phone = "";
		public String address = "";
		public String offerId = "";
		public String packageName = "";
		public String effectiveTime = "";
		public String failTime = "";
	}
}
