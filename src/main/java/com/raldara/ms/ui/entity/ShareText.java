package com.raldara.ms.ui.entity;

/**
 * One share text of the friends-share page: a name, the text to share and its type ("share" for
 * the app, "share_intent" for a business).
 */
public class ShareText {
	public String name;
	public String content;
	public String type;
}
