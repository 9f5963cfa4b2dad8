/*
 * Describes one button decoded from a CIN message. The constructor walks the headers once, copies
 * types 1 to 9 into id, text, position, style, action, parameters, confirmation and click text,
 * and skips any other type. The Style_ and Action_ constants are the values that style and action
 * are compared against, and the switch checks test style against the two switch styles. Absent
 * headers leave numbers at 0 and strings null, and a repeated header type overwrites the earlier
 * value.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class CinButtonInfo {
	/**
	 * Style codes; only the two Switch values are recognized by isSwitchOn, isSwitchOff and
	 * isSwitch.
	 */
	public static final byte Style_Red = 0x01;
	public static final byte Style_Blue = 0x02;
	public static final byte Style_Line_Grey = 0x0A;
	public static final byte Style_Switch_On = 0x65;
	public static final byte Style_Switch_Off = 0x64;
	
	/**
	 * Action codes for comparison with the action field; nothing in this class reads them.
	 */
	public static final byte Action_DoSub = 0x01;
	public static final byte Action_DoUnSub = 0x02;
	public static final byte Action_DoHttp = 0x03;
	public static final byte Action_DoChat = 0x04;
	public static final byte Action_DoApp = 0x05;
	
	private long id;
	private String text;
	private long style;
	private long position;
	private String parameter;
	private String clickText;
	private long action;
	private String parameter2;
	private String confirmText;

	public CinButtonInfo(CinMessage msg) {
		parseHeaders(msg);
	}

	/**
	 * Numeric fields are read as 64-bit values and string fields as text, each from its own header
	 * type.
	 */
	private void parseHeaders(CinMessage msg) {
		for(CinHeader header : msg.getHeaders()) {
			switch(header.getType()) {
			case 1:
				id = header.getInt64();
				break;
			case 2:
				text = header.getString();
				break;
			case 3:
				position = header.getInt64();
				break;
			case 4:
				style = header.getInt64();
				break;
			case 5:
				action = header.getInt64();
				break;
			case 6:
				parameter = header.getString();
				break;
			case 7:
				confirmText = header.getString();
				break;
			case 8:
				parameter2 = header.getString();
				break;
			case 9:
				clickText = header.getString();
				break;
			}
		}
	}

	public long getId() {
		return id;
	}

	public void setid(long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getStyle() {
		return style;
	}

	public void setStyle(long style) {
		this.style = style;
	}

	public long getAction() {
		return action;
	}

	public void setAction(long action) {
		this.action = action;
	}

	public String getParameter() {
		return parameter;
	}
	public String getParameter2() {
		return parameter2;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	
	public void setParameter2(String parameter2) {
		this.parameter2 = parameter2;
	}
	public String getConfirmText() {
		return confirmText;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public String getClickText() {
		return clickText;
	}

	/**
	 * True for either switch style; e.g. style 0x65 makes isSwitchOn and isSwitch true, while
	 * style 0x01 makes all three false.
	 */
	public boolean isSwitch() {
		return isSwitchOn() || isSwitchOff();
	}

	public boolean isSwitchOn() {
		return style == Style_Switch_On;
	}

	public boolean isSwitchOff() {
		return style == Style_Switch_Off;
	}

}
