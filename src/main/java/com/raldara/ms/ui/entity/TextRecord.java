package com.raldara.ms.ui.entity;

/**
 * Five free-text slots; all start as null.
 */
public class TextRecord {
	public String primary;
	public String secondary;
	public String tertiary;
	public String quaternary;
	public String quinary;
}
