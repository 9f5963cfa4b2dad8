/*
 * Runnable that plays the given tone on the call log activity's ToneGenerator for 100
 * milliseconds.
 */
package com.chinamobile.contacts.im.call.view;

final class ToneRunner implements Runnable {
    final CallLogsActivity activity;

	final int tone;

	ToneRunner(CallLogsActivity activity, int tone) {
		this.activity = activity;
		this.tone = tone;
	}

	public void run() {
		activity.mToneGenerator.startTone(tone, 100);
	}
}
