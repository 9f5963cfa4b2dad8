/*
 * Plain data record for one announcement, with isRead starting at 0 and every other field unset
 * until assigned.
 */
package com.raldara.ms.ui.entity;

public class AnnouncementItem {

	public int id;
	public String title;
	public String content;
	public String level;
	public String timestamp; // 时间戳
	public int isRead = 0;
	public String url;
	public String href;
	public String picUrl; // 图片URL地址
	public int status;

	/**
	 * Joins all ten fields into one bracketed line.
	 */
	@Override
	public String toString() {
		return "AnnouncementItem [id=" + id + ", title=" + title + ", content=" + content + ", level=" + level
				+ ", timestmp=" + timestamp + ", isread=" + isRead + ", url=" + url + ", href=" + href + ", picurl="
				+ picUrl + ", status=" + status + "]";
	}

}
