/*
 * Receives the password-change result on the UI thread and turns it into a dialog. Code 0 means a
 * response arrived, and passwordEntity.code decides success or failure. Code 1 means the request
 * itself failed. Each path closes the progress dialog, sends an XGMM tracking event (24 for
 * success, -24 for failure) and wires the dialog buttons to exit or retry listeners. Those
 * listeners reach back to the activity through this handler's activity field.
 */
package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class WebCustomPasswordHandler extends Handler
{
	
	final WebCustomPasswordActivity activity;

	WebCustomPasswordHandler (WebCustomPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than 0 and 1 are ignored and leave any progress dialog open.
		if(msg.what == 0){
			DialogUtil.dismissProgress();
			// Zero is success. Any other code shows the same retry-or-exit text as a failed
			// request.
			if(activity.passwordEntity.code == 0){
				
				HashMap<String, String> dataList = new HashMap<String, String>();
				dataList.put(WebtrendsTracker.paramSiN, "XGMM");
				dataList.put(WebtrendsTracker.paramSiX, "24");
				WebtrendsTracker.trackButtonClick(dataList);
				
				//成功
				DialogUtil.showDialog(activity,activity.getResources()
						.getString(R.string.reminder), "修改成功！您以后可凭借新密码登录手机营业厅或者移动官网啦！请妥善保管您的新密码",
						activity.getResources().getString(
								R.string.tip_return_app), new PasswordExitClickListener(this),
								null, null);
				// The new password is stored only on success, encoded with DesCodec under the
				// "ppssys" key.
				UserPrefs.putString(activity.getApplicationContext(),
						"ppssys",
						DesCodec.encode(activity.newPassword));
			}else{
				// Failure is tracked as -24, the negative of the success value.
				HashMap<String, String> dataList = new HashMap<String, String>();
				dataList.put(WebtrendsTracker.paramSiN, "XGMM");
				dataList.put(WebtrendsTracker.paramSiX, "-24");
				WebtrendsTracker.trackButtonClick(dataList);
				
				//失败
				DialogUtil.showDialog(activity,activity.getResources()
						.getString(R.string.reminder), "我们很抱歉的通知您，由于系统原因，无法成功修改您的新密码，请点击下方重试按钮或稍后重新尝试" ,
						activity.getResources().getString(
								R.string.tip_tryagain),
								new PasswordRetryClickListener(this),
								activity.getResources().getString(
										R.string.tip_return_app),
										new PasswordExitSecondClickListener(this));
			}
		}else if(msg.what == 1){
			// A failed request shows the same failure text, but wires the Alt retry and exit
			// listeners. Those send the same tracking values (26 and 27) as the response-failure
			// branch.
			DialogUtil.dismissProgress();
			
			HashMap<String, String> dataList = new HashMap<String, String>();
			dataList.put(WebtrendsTracker.paramSiN, "XGMM");
			dataList.put(WebtrendsTracker.paramSiX, "-24");
			WebtrendsTracker.trackButtonClick(dataList);
			
			//失败提示：
			DialogUtil.showDialog(activity,activity.getResources()
					.getString(R.string.reminder), "我们很抱歉的通知您，由于系统原因，无法成功修改您的新密码，请点击下方重试按钮或稍后重新尝试" ,
					activity.getResources().getString(
							R.string.tip_tryagain), new PasswordRetryAltClickListener(this),
							activity.getResources().getString(
									R.string.tip_return_app), new PasswordExitAltClickListener(this));
		}
	}
}
