/*
 * Incoming-voice listener that ClientVoice feeds with clips, the end signal and session
 * registration results.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4ReceiveVoice {
    void onReceiveClip(long index,byte[] clip);
    void onReceiveEnd();
	void onRegSessionOk();
	void onRegSessionFailed();
}
