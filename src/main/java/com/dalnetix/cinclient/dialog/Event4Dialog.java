/*
 * Listener for content arriving in a dialog, with one callback for each kind of message, image,
 * voice, file or video. The onMultipleMessage overloads pass the ClientMessage together with the
 * attached voice, image or file, and the image overload adds a scratch-card flag.
 */
package com.dalnetix.cinclient.dialog;

public interface Event4Dialog {
	void onMessageReceived(ClientMessage message);

	void onRichTextMessageReceived(ClientMessage message,String richText);

	void onImageReceived(ClientImage image);

	void onScratchCardImageReceived(ClientImage image);
	
	void onEmoticonReceived(ClientMessage message,byte[] rich);

	void onVoiceReceived(ClientVoice voice);

	void onVideoFileReceived(ClientFile file);

	void onKissMessageReceived(ClientMessage message);

	void onLoactionMessageReceived(ClientMessage message, long lon, long lat);

	void onCardMessageReceived(ClientMessage message, long mobileNo,
			String cardName, String message2);

	void onFileReceived(ClientFile file);
	
	void onMultipleMessageReceived(ClientMessage message, ClientVoice voice);
	void onMultipleMessageReceived(ClientMessage message, ClientImage image,boolean isScratchCard);
	void onMultipleMessageReceived(ClientMessage message, ClientFile file);
	void onMultipleMessageVideoReceived(ClientMessage message,ClientFile file);
}
