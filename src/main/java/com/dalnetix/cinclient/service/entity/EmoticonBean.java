/*
 * Describes one emoticon. The three-argument constructor decodes a nested CinMessage into the
 * path, icon path, token and size, while the id, both download states and the local flag are set
 * later through setters. Both status fields start at EMOTICON_UNKNOW and are meant to take the
 * three constants below.
 */
package com.dalnetix.cinclient.service.entity;

import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

public class EmoticonBean {
	private int id = 0;
	private int width = 0;
	private int height = 0;
	private int status = EMOTICON_UNKNOW; // 0 unKnown 1 loading 2 success
	private int thumbStatus = EMOTICON_UNKNOW;
	private long packageId = 0;
	private String path = null;
	private String iconPath = null;
	private String token = null;
	private boolean isLocal = false;

	public static final int EMOTICON_UNKNOW = 0;
	public static final int EMOTICON_DOWNLOADING = 1;
	public static final int EMOTICON_COMPLETE = 2;

	public EmoticonBean() {

	}
	
	/**
	 * The body's raw value is parsed as its own CinMessage, and headers 1 and 5 are appended to
	 * key, so key "emo/" and header 1 "a.gif" give path "emo/a.gif". Each of headers 1 to 5 is
	 * used without a null check, and id and isLocal keep 0 and false.
	 */
	public EmoticonBean(long packageId, String key, CinBody messageBody) {
		this.packageId = packageId;
		CinMessage msg = CinMessageReader.parse(messageBody.getValue());
		path = key + msg.getHeader((byte) 1).getString();
		token = CinHelper.bytes2String(msg.getHeader((byte) 2).getValue());
		// Width and height keep only the low 32 bits of each 64-bit header value.
		width = (int) msg.getHeader((byte) 3).getInt64();
		height = (int) msg.getHeader((byte) 4).getInt64();
		iconPath = key + msg.getHeader((byte) 5).getString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getThumbStatus() {
		return thumbStatus;
	}

	public void setThumbStatus(int thumbStatus) {
		this.thumbStatus = thumbStatus;
	}

	public long getPackageId() {
		return packageId;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

}
