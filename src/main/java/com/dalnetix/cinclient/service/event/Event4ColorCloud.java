/*
 * Callbacks that pass back the ColorCloud involved when a save, get or file-list request completes
 * or any request fails. They also report a user lookup giving whether the user is a Cin user, plus
 * both ids.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.ColorCloud;
import com.dalnetix.cinclient.service.entity.ColorCloudFileInfo;

import java.util.List;

public interface Event4ColorCloud {

	void saveFileInvoke(ColorCloud colorCloud);

	void getFileInvoke(ColorCloud colorCloud);

	void getFileListInvoke(ColorCloud colorCloud, List<ColorCloudFileInfo> fileInfos);

	void failedInvoke(ColorCloud colorCloud);

	void getGetUserInfoInvoke(ColorCloud colorCloud, boolean isCinUser, long userId, String fetionId);

}
