package com.raldara.ms.ui.entity;

import java.util.Vector;

public class BroadBandInfo extends BaseEntity {
	public Vector items = new Vector();
	public int result = -1;

	public void clear() {
		this.result = -1;
		this.items.clear();
	}

	public static class BroadBandItem {
	public String acceptTime = "";
	public String address = "";
	public String appointmentTime = "";
	public int busiType = 0;
	public String businessType = "";
	public String changeTime = "";
	public int chargeType = 0;
	public String contactEmail = "";
	public String contactMail = "";
	public String contactPhone = "";
	public String createDate = "";
	public String custAddress = "";
	public int dealState = 0;
	public String doneDate = "";
	public int opId = 0;
	public String operatorId = "";
	public String otherContact = "";
	public String preDate = "";
	public int preOrderId = 0;
	public int rateType = 0;
	public String serialNo = "";
	public String serviceType = "";
	public String speed = "";
	public String status = "";
	public String userName = "";
	}
}
