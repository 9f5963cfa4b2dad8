/*
 * Builds a report message carrying an ad event type (Type_Show or Type_Click, set through
 * setTypeString), the report id and the mdate value in headers 1, 2 and 3.
 */
package com.dalnetix.cinclient.service.adsense;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class CinAdInfo {
	public static final byte Type_Show = 1;
	public static final byte Type_Click = 2;

	long mdate;
	byte type;
	String reportId;

	public void setTypeString(byte typeString) {
		this.type = typeString;
	}

	public void setMdate(long mdate) {
		this.mdate = mdate;
	}

	public long getMdate() {
		return mdate;
	}

	public void setReportId(String id) {
		this.reportId = id;
	}

	/**
	 * Nothing is validated; a field that was never set is sent with its default value.
	 */
	public CinMessage toMessage() {
		CinMessage message = new CinMessage((byte) 1);
		message.addHeader(new CinHeader((byte) 1, type));
		message.addHeader(new CinHeader((byte) 2, reportId));
		message.addHeader(new CinHeader((byte) 3, mdate));
		return message;
	}
}
