/*
 * Titled item with an icon and a url; id is -1 until set.
 */
package com.raldara.ms.ui.entity;

public class ContentItem extends BaseEntity {
	public int id = -1;
	public String title;
	public String icon;
	public String url;
}
