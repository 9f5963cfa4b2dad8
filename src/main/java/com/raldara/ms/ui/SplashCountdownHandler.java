/*
 * Drives the splash skip countdown. Each tick shows the remaining seconds, decrements the shared
 * SplashActivity.skipSeconds and schedules the next tick; at zero it opens the main screen.
 */
package com.raldara.ms.ui;

import android.os.Handler;
import android.os.Message;

final class SplashCountdownHandler extends Handler
{
	final SplashActivity splashActivity;
	SplashCountdownHandler(SplashActivity splashActivity){
		this.splashActivity = splashActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(!splashActivity.linkOpened){
			// With skipSeconds 3 the label reads 3, 2 and 1 on three ticks, and the fourth tick
			// opens the main screen. Once a link is open, ticks stop rescheduling.
			if(SplashActivity.skipSeconds <= 0 ){
				try{
					splashActivity.splashHandler.removeCallbacks(splashActivity.skipRunnable);
					splashActivity.enterMainActivity();
				}catch(Exception e){ }
			}else{
				String timeout = "跳过" + "(" + SplashActivity.skipSeconds + ")";
				splashActivity.skipCountText.setText(timeout);
				SplashActivity.skipSeconds --;
				splashActivity.splashHandler.postDelayed(splashActivity.skipRunnable,1000);
			}
		}
	}
}
