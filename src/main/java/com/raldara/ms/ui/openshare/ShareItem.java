/*
 * Data for one cell in the share grid: the label text and the drawable resource id taken from
 * ShareActivity's parallel arrays.
 */
package com.raldara.ms.ui.openshare;

public class ShareItem {
	public String title;
	public int iconRes;
}
