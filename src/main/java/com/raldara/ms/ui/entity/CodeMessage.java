/*
 * Adds code, text, detail and brand fields on top of BaseEntity.
 */
package com.raldara.ms.ui.entity;

public class CodeMessage extends BaseEntity {

	public int code;
	public String text;
	public String detail;
	public String brand;
}
