package com.raldara.ms.ui.entity;

public class MerchantItem extends BaseEntity {
	public String address = "";
	public String branchName = "";
	public String cityName = "";
	public String districtName = "";
	public String id = "";
	public String name = "";
	public String provinceName = "";
	public String seqNum = "";
	public String shortName = "";
	public String telNo = "";
	public String tradeName = "";
	public String x = "";
	public String y = "";
}
