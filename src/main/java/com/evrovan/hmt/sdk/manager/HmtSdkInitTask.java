/*
 * Runs SDK setup on the manager's pool thread. It initialises preferences, the number database and
 * the number manager with the context, and only then hands the context to the manager.
 */
package com.evrovan.hmt.sdk.manager;

import android.content.Context;

import com.evrovan.hmt.sdk.database.NumberDatabase;
import com.evrovan.hmt.sdk.number.NumberManager;
import com.evrovan.hmt.sdk.util.Preferences;

final class HmtSdkInitTask implements Runnable
{
	private final Context context;
	final HmtSdkManager manager;

	HmtSdkInitTask(HmtSdkManager manager, Context context)
	{
		this.manager = manager;
		this.context = context;
	}
	public final void run()
	{
		Preferences.getInstance();
		Preferences.init(this.context);
		NumberDatabase.getInstance().init(this.context);
		NumberManager.getInstance().init(this.context);
		// Assigned last because isInit tests mContext, so the SDK reports ready only after every
		// step above has finished; an exception above leaves it unset.
		this.manager.mContext=this.context;
		return;
	}
}
