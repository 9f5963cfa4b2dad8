/*
 * Decodes a dialog entry from a message by scanning every header and keeping a user id, a type
 * byte and a blocked flag.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class DialogInfo {

	public static final byte Type_Feiliao = 0x01;
	public static final byte Type_Fetion = 0x02;

	long userId;
	byte type;
	boolean blocked;

	public DialogInfo(CinMessage message) {
		for (CinHeader header : message.getHeaders()) {
			// Unknown header types are ignored, a repeated type keeps its last value, and missing
			// ones leave 0 or false; blocked is true only when the first byte is exactly 1.
			switch (header.getType()) {
			case 1:
				userId = header.getInt64();
				break;
			case 2:
				type = header.getValue()[0];
				break;
			case 3:
				blocked = header.getValue()[0] == 1;
				break;
			}
		}
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean isBlocked) {
		this.blocked = isBlocked;
	}

}
