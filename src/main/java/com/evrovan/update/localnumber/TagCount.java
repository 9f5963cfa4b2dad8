/*
 * Raw tag id and count strings for one number; buildResult trims and converts them.
 */
package com.evrovan.update.localnumber;

public final class TagCount {
	String tag;
	String count;

	public TagCount(String tag, String count) {
		this.tag = tag;
		this.count = count;
	}

}
