/*
 * Message send listener; ClientVoice calls setMobileNo before start requests, and sendOK or
 * sendFailed for method 2 sends.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4Message {
    void setMobileNo();
    void sendOK();
    void sendFailed();
    void onSendMessagePeerOffline(ClientMessage clientMessage);
    void onSendMessageFailedNeedPicVerify(ClientMessage clientMessage);
}
