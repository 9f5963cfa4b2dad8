/*
 * Status and content; reset returns both to their initial values.
 */
package com.raldara.ms.ui.entity;

public class StatusMessage extends BaseEntity {

	public int status = 0;
	public String content = "";

	public void reset() {
		status = 0;
		content = "";
	}
}
