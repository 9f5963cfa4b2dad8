/*
 * Holds a theme's id and two sizes, copied from CinMessage header types 1 to 3 by the message
 * constructor. A later duplicate header overwrites an earlier one and other types are ignored; the
 * empty constructor leaves all three fields at 0.
 */
package com.dalnetix.cinclient.service.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class CinThemeInfo {
	long themeId;
	long themeSize;
	long packageSize;

	public CinThemeInfo() {
	}
	
	public CinThemeInfo(CinMessage message) {
		for (CinHeader h : message.getHeaders()) {
			
			switch(h.getType())
			{
			case 1:
				themeId = h.getInt64();
				break;
			case 2:
				themeSize = h.getInt64();
				break;
			case 3:
				packageSize = h.getInt64();
				break;
			}	
		}
	}
	
	public long getThemeId() {
		return themeId;
	}

	public long getThemeSize() {
		return themeSize;
	}

	public long getPackageSize() {
		return packageSize;
	}

}
