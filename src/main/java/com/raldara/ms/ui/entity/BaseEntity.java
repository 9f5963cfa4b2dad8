/*
 * Common fields inherited by the entity classes that extend it; strings start empty rather than
 * null, and resultCode starts at -1.
 */
package com.raldara.ms.ui.entity;

public class BaseEntity {

	public int resultCode = -1;
	public boolean checked;
	public String message = "";
	public String dateTime = "";
	public int flag = 0;
	public String extra = "";
	public String info = "";
	public String remark = "";
}
