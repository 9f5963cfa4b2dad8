/*
 * Handles voice traffic in three steps keyed by the first Event byte. 0x01 announces a voice
 * message and fires onVoiceReceived on the dialog. 0x02 passes a data chunk and its offset to
 * ClientVoice.processVoiceClip, and 0x03 calls ClientVoice.processVoiceEnd. The three steps are
 * linked only by the message id from header 5, turned into a string with CinHelper.bytes2String.
 * Requests lacking From, a non-empty Event or header 5 are ignored. The static client and user
 * must be set by initialize first.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cinclient.dialog.CinDialog;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cinclient.dialog.ClientVoice;
import com.dalnetix.cinclient.service.CinUser;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinClientVoiceHandler {
	private static CinClient	_client;

	private static CinUser		_user;

	public static void initialize(CinClient client, CinUser user) {
		CinClientVoiceHandler._client = client;
		CinClientVoiceHandler._user = user;
	}

	public static void process(CinRequest request, CinTransaction trans) {

		if (request.From != null && request.Event != null && request.Event.getValueLength() > 0) {
			if (request.containsHeader((byte) 5)) {
				byte[] messageId = request.getHeader((byte) 5).getValue();

				long peerId = request.From.getInt64();

				switch (request.Event.getValue()[0]) {

					case 0x01:// S->C 收到语音消息

					{
						CinDialog dialog = null;

						if (request.containsHeader((byte) 21) &&
								request.getHeader((byte) 21).getInt64() == 2) {
							dialog = _client.getFetion(peerId);
						}
						else {
							if (CinHelper.isGroupId(peerId)) {
								dialog = _client.getGroup(peerId);
								// The group key from header 18 is stored as soon as the group is
								// found, even if headers 10 or 19 are missing and no event fires
								// afterwards.
								if (dialog != null) {
									((CinGroup) dialog).setGourpMsgKey(request.getHeader((byte) 18).getInt64());
								}
							}
							else {
								dialog = _client.getDialog(peerId);
							}
						}

						if (request.containsHeader((byte) 10) && request.containsHeader((byte) 19)) {
							// Header 10 is read as a whole number here and passed on as the voice
							// type, not just its first byte.
							long type = request.getHeader((byte) 10).getInt64();
							long voiceLength = request.getHeader((byte) 19).getInt64();

							// Stays 0 when header 6 is absent.
							long dateTime = 0;
							if (request.containsHeader((byte) 6)) {
								dateTime = request.getHeader((byte) 6).getInt64();
							}

							if (dialog != null) {
								if (CinHelper.isGroupId(peerId)) {
									ClientVoice voice = ClientVoice.createVoice4Receive(
											peerId, messageId, type, voiceLength, dateTime);

									// Group voices record the sender within the group from header
									// 3; direct and getFetion dialogs use the local user's id
									// instead.
									voice.setSourceId(request.getHeader((byte) 3).getInt64());

									((CinGroup) dialog).Event.onVoiceReceived(voice);
								}
								else {
									ClientVoice voice = ClientVoice.createVoice4Receive(
											_user.getUserId(), messageId, type, voiceLength, dateTime);

									dialog.Event.onVoiceReceived(voice);
								}
							}
						}
						break;
					}

					case 0x02:// S->C 语音消息分包到来
					{
						// Empty bodies and clips without header 22 are dropped silently, leaving a
						// gap at that offset.
						if (request.getBody() != null && request.getBody().getValueLength() > 0) {
							if (request.containsHeader((byte) 22)) {
								long offset = request.getHeader((byte) 22).getInt64();
								byte[] body = request.getBody().getValue();

								ClientVoice.processVoiceClip(CinHelper.bytes2String(messageId), offset, body);
							}
						}
						break;
					}
					case 0x03:// S->C 语音消息结束
						ClientVoice.processVoiceEnd(CinHelper.bytes2String(messageId));
						break;
					// No case sends a response on trans.
					default:
						break;
				}
			}
		}
	}
}
