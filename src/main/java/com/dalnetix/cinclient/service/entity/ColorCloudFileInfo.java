/*
 * Mutable holder for one cloud file's id, name, suffix, size, two times and three URLs. It is
 * filled entirely through setters after the no-argument constructor, and nothing checks one field
 * against another.
 */
package com.dalnetix.cinclient.service.entity;

public class ColorCloudFileInfo {
	private String contentId;
	private String contentName;
	private String contentSuffix;
	/**
	 * The size and both times are boxed Longs that start null, so unboxing an unset getter result
	 * into a long throws NullPointerException.
	 */
	private Long contentSize;
	private Long updateTime;
	private String thumbnailURL;
	private String bigthumbnailURL;
	private String presentURL;
	private Long uploadTime;

	/**
	 * The super() call runs Object's constructor and adds nothing, so every field starts null.
	 */
	public ColorCloudFileInfo(){
		super();
	}

	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public String getContentSuffix() {
		return contentSuffix;
	}
	public void setContentSuffix(String contentSuffix) {
		this.contentSuffix = contentSuffix;
	}
	public Long getContentSize() {
		return contentSize;
	}
	public void setContentSize(Long contentSize) {
		this.contentSize = contentSize;
	}
	/**
	 * updateTime and uploadTime are separate fields with independent setters, and nothing keeps
	 * them in any order.
	 */
	public Long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
	public String getThumbnailURL() {
		return thumbnailURL;
	}
	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}
	public String getBigthumbnailURL() {
		return bigthumbnailURL;
	}
	public void setBigthumbnailURL(String bigthumbnailURL) {
		this.bigthumbnailURL = bigthumbnailURL;
	}
	public String getPresentURL() {
		return presentURL;
	}
	public void setPresentURL(String presentURL) {
		this.presentURL = presentURL;
	}
	public Long getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(Long uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * The label says contenteid rather than contentId.
	 */
	@Override
	public String toString() {
		// String concatenation prints unset fields as "null" rather than failing.
		return "ColorCloudFileInfo [contenteid=" + contentId
				+ ", contentName=" + contentName + ", contentSuffix="
				+ contentSuffix + ", contentSize=" + contentSize
				+ ", updateTime=" + updateTime + ", thumbnailURL="
				+ thumbnailURL + ", bigthumbnailURL=" + bigthumbnailURL
				+ ", presentURL=" + presentURL + ", uploadTime=" + uploadTime
				+ "]";
	}
	
}
