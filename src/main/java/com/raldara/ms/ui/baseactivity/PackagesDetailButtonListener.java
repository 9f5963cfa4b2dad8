/*
 * Handles the package detail page's primary button. When the button shows the log-in text, it
 * opens the login dialog with request code 1. Otherwise the activity's buttonState picks the
 * action. States 0 and 2 record a click event and ask for confirmation, and state 1 records one
 * and sends the package-change request straight away. Any other state does nothing.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.ChgPkgServListRequest;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class PackagesDetailButtonListener implements View.OnClickListener
{
	final PackagesDetailActivity activity;
	
	PackagesDetailButtonListener(PackagesDetailActivity packages)
	{
		activity = packages;
	}

	public void onClick(View v)
	{
		// The label text itself decides the login path, so it must match this string exactly.
		if (activity.primaryButton.getText().equals("立即登录"))
		{
			Intent intent = new Intent(activity, LoginDialogActivity.class);
			intent.putExtra("model", 0);
			intent.putExtra("cometype", 0);
			intent.putExtra("tag", "PackagesDetailActivity");
			activity.startActivityForResult(intent, 1);
		}
		else
		{
			switch (activity.buttonState)
			{
			case 0:
				HashMap<String, String> orderEvent = new HashMap<String, String>();
				orderEvent.put(WebtrendsTracker.paramSiN, activity.bizCode);
				orderEvent.put(WebtrendsTracker.paramSiX, "23");
				WebtrendsTracker.trackButtonClick(orderEvent);

				String orderPrompt = activity.getResources().getString(R.string.client_msg_taocan_dinggou_text);
				// Confirm goes to the activity's secondaryClickListener; cancel goes to a
				// SecondSubscribeClickListener bound to this listener.
				DialogUtil.showConfirmDialog(activity, "提示",orderPrompt, "确定",
						activity.secondaryClickListener, "取消", new SecondSubscribeClickListener(this));
				break;
			case 1:
				HashMap<String, String> changeEvent = new HashMap<String, String>();
				changeEvent.put(WebtrendsTracker.paramSiN, activity.bizCode);
				changeEvent.put(WebtrendsTracker.paramSiX, "25");
				WebtrendsTracker.trackButtonClick(changeEvent);

				DialogUtil.showLoadingDialog(activity, null,null);
				// The flag is set before the request is sent; the request carries the user's misdn
				// and bizCode and reports to the activity's orderCallback.
				BjApplication.orderingPackage = true;
				new ChgPkgServListRequest(activity, activity.orderCallback,
						BjApplication.userInfo.misdn, activity.bizCode).request();
				break;
			case 2:
				HashMap<String, String> unsubscribeEvent = new HashMap<String, String>();
				unsubscribeEvent.put(WebtrendsTracker.paramSiN, activity.bizCode);
				unsubscribeEvent.put(WebtrendsTracker.paramSiX, "27");
				WebtrendsTracker.trackButtonClick(unsubscribeEvent);

				String unsubscribePrompt = activity.getResources().getString(R.string.client_msg_taocan_tuiding_text);
				// Uses the same confirm listener as state 0, but cancel goes to a
				// FirstSubscribeClickListener.
				DialogUtil.showConfirmDialog(activity, "提示",unsubscribePrompt, "确定",
						activity.secondaryClickListener, "取消", new FirstSubscribeClickListener(this));
				break;
			default:
				break;
			}
		}
	}
}
