/*
 * Result holder whose reset clears code and text while errorMsg keeps its value.
 */
package com.raldara.ms.ui.entity;

public class ActionResult extends BaseEntity {

	public int code = 0;
	public String text = "";
	public String errorMsg = "";

	public void reset() {
		code = 0;
		text = "";
	}
}
