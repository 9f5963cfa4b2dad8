/*
 * Code, text, detail and message5; reset clears only the first three.
 */
package com.raldara.ms.ui.entity;

public class StatusText extends BaseEntity {
	public int code = 0;
	public String text = "";
	public String detail = "";
	public String message5 = "";

	public void reset() {
		code = 0;
		text = "";
		detail = "";
	}
}
