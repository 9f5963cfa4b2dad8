/*
 * Carries a count and a code alongside the inherited BaseEntity fields.
 */
package com.raldara.ms.ui.entity;

public class CountResult extends BaseEntity {
	public int count;
	public int code;

}
