/*
 * Adds success and failure callbacks for a delete to the voice-sending callbacks of
 * Event4SendVoice.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.dialog.Event4SendVoice;

public interface Event4VoiceMoodSend extends Event4SendVoice{

		void onDeleteOK();
		
		void onDeleteFailed();
}
