/*
 * Code, msg and detail; reset returns all three to their initial values.
 */
package com.raldara.ms.ui.entity;

public class ResultInfo extends BaseEntity {

	public int code = 0;
	public String msg = "";
	public String detail = "";

	public void reset() {
		code = 0;
		msg = "";
		detail = "";
	}
}
