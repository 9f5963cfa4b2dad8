package com.raldara.ms.ui.entity;

public class RingInfo extends BaseEntity {
	public String code = "";
	public String downloadTimes = "";
	public String link = "";
	public String name = "";
	public String price = "";
	public String singer = "";
	public String title = "";
	public String updateTime = "";
	public String uploadType = "";
	public String validDay = "";
}
