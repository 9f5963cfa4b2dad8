/*
 * Holds one ad material decoded from a nested message: parseFromMsg reads header types 1 to 4 into
 * a numeric id, two picture strings and a report id, and the message constructor simply delegates
 * to it.
 */
package com.dalnetix.cinclient.service.adsense;

import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class AdMaterialInfo {

	public final static byte PIC_ID = 1;
	public final static byte PIC_ADDR = 2;
	public final static byte PIC_URL = 3;
	public final static byte PIC_TGWID = 4;

	long materialId;
	String pic;
	String picUrl;
	String reportId;

	public AdMaterialInfo() {
	}

	public AdMaterialInfo(CinMessage message) {
		parseFromMsg(message);
	}

	/**
	 * Each call overwrites all four fields, so one object can be refilled from another message.
	 */
	public void parseFromMsg(CinMessage message) {
		materialId = message.getHeader(PIC_ID).getInt64();
		pic = message.getHeader(PIC_ADDR).getString();
		picUrl = message.getHeader(PIC_URL).getString();
		reportId = message.getHeader(PIC_TGWID).getString();
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicurl() {
		return picUrl;
	}

	public void setPicurl(String picurl) {
		this.picUrl = picurl;
	}

	public long getId() {
		return materialId;
	}

	public String getReportId() {
		return reportId;
	}
}
