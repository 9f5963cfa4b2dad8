package com.raldara.ms.ui.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a screen is the one the user sees.
 */
public class AppStateUtil {

	/** True when the given activity is the top one of the front task. */
	public static boolean isForeground(Context activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return activity.getClass().getName().equals(top.getClassName());
	}
}
