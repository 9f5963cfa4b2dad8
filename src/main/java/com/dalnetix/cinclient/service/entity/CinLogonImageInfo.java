/*
 * Holds one logon image's metadata. The message constructor copies selected CinMessage headers
 * into the fields, while the empty constructor leaves every field at its Java default. The getters
 * and toString only read the fields, and no setter is declared, so values are fixed once the
 * object is built.
 */
package com.dalnetix.cinclient.service.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

/**
 * Logon image info, read from the headers of a CinMessage.
 */
public class CinLogonImageInfo {

	private long imageId;

	/**
	 * No header case assigns this field, so it stays null after either constructor.
	 */
	private String imageName;

	private int fileSize;

	private int packageSize;

	private long startTime; // image display start time

	private long endTime;

	private int level;

	public CinLogonImageInfo() {
	}

	public CinLogonImageInfo(CinMessage message) {
		// Headers are read in order, so a repeated type keeps its last value. Types not listed
		// below, such as 2, are skipped and leave their fields at the defaults.
		for (CinHeader h : message.getHeaders()) {
			switch (h.getType()) {
			case 1:
				imageId = h.getInt64();
				break;
			case 3:
				// The cast keeps only the low 32 bits, so 4294967301 (2^32 + 5) becomes 5.
				fileSize = (int) h.getInt64();
				break;
			case 4:
				packageSize = (int) h.getInt64();
				break;
			case 5:
				startTime = h.getInt64();
				break;
			case 6:
				endTime = h.getInt64();
				break;
			case 7:
				level = (int) h.getInt64();
				break;
			}
		}
	}

	public long getImageId() {
		return imageId;
	}

	public String getImageName() {
		return imageName;
	}

	public int getPackageSize() {
		return packageSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "CinLogonImageInfo [_imageId=" + imageId + ", _imageName="
				+ imageName + ", _packageSize=" + packageSize + ", _fileSize="
				+ fileSize + ", _startTime=" + startTime + ", _endTime="
				+ endTime + ", _level=" + level + "]";
	}

}
