/*
 * Delayed step of the splash countdown: it only posts message 0, and handling that message does
 * the counting.
 */
package com.raldara.ms.ui;

final class SplashTimeoutRunnable implements Runnable
{
	final SplashActivity splashActivity;
	SplashTimeoutRunnable(SplashActivity splashActivity){
		this.splashActivity = splashActivity;
	}
	@Override
	public void run(){
		splashActivity.splashHandler.sendEmptyMessage(0);
	}
}
