/*
 * Title, description and url strings, all null until set.
 */
package com.raldara.ms.ui.entity;

public class TitledLink {

	public String title;
	public String desc;
	public String url;
}
