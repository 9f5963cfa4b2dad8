/*
 * Title, body and footer strings over the BaseEntity fields.
 */
package com.raldara.ms.ui.entity;

public class TripleInfo extends BaseEntity {
	public String title;
	public String body;
	public String footer;
}
