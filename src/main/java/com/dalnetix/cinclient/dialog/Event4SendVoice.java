/*
 * ClientVoice reports start, clip and end outcomes here; the picture-verification and over-quota
 * callbacks fire only for start responses with codes -122 and -127.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4SendVoice {
	void onSendStartOk();	void onSendStartFailed();	void onSendClipOk();	void onSendClipFailed();	void onSendEndOk();	void onSendEndFailed();
    void onSendVoiceFailedNeedPicVerify(ClientVoice voice);
    void onSendVoiceFailedOverQuota(ClientVoice voice);
}
