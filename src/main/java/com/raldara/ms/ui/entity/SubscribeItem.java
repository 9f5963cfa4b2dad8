package com.raldara.ms.ui.entity;

public class SubscribeItem extends BaseEntity {
	public String bizCode = "";
	public String desc = "";
	public String detailUrl = "";
	public String feeDesc = "";
	public String name = "";
	public String smsAddress = "";
	public String smsOrderCode = "";
}
