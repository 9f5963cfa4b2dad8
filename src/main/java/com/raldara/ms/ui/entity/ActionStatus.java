/*
 * Status code and text; reset sets code to -1, whereas a new object starts at 0.
 */
package com.raldara.ms.ui.entity;

public class ActionStatus extends BaseEntity {

	public int code = 0;
	public String text = "";

	public void reset() {
		code = -1;
		text = "";
	}
}
