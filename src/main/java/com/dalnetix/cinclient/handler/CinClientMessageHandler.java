/*
 * Routes incoming message requests to the listener of the dialog they belong to. The dialog is
 * found first, by header 21 or the group-id test, and for groups header 18 is stored with
 * setGourpMsgKey. Events 0x3, 0x4 and 0x5 build an image, voice or file object from outer headers
 * and fire a multiple-message callback. Every other request becomes a ClientMessage, and the first
 * byte of its header 10 picks a typed callback. In groups, each callback is preceded by setting
 * the message's source id from header 3. initialize must be called first because the client is
 * static.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cinclient.dialog.CinDialog;
import com.dalnetix.cinclient.dialog.CinFetionDialog;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cinclient.dialog.ClientFile;
import com.dalnetix.cinclient.dialog.ClientImage;
import com.dalnetix.cinclient.dialog.ClientMessage;
import com.dalnetix.cinclient.dialog.ClientVoice;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinClientMessageHandler {

	/**
	 * Package-private, so other classes in the handler package can read or replace it.
	 */
	static CinClient	_client;

	public static void initialize(CinClient client) {
		CinClientMessageHandler._client = client;
	}

	public static void process(CinRequest request, CinTransaction trans) {

		// Stays 0 when From is absent, and that 0 is still used for the dialog lookup and the
		// group test.
		Long peerId = 0l;

		if (request.From != null) {
			peerId = request.From.getInt64();
		}

		CinDialog dialog = null;

		if (request.containsHeader((byte) 21) && request.getHeader((byte) 21).getInt64() == 2) {
			dialog = _client.getFetion(peerId);
		}
		else {
			if (CinHelper.isGroupId(peerId)) {
				dialog = _client.getGroup(peerId);
				if (dialog != null) {
					((CinGroup) dialog).setGourpMsgKey(request.getHeader((byte) 18).getInt64());
				}
			}
			else {
				dialog = _client.getDialog(peerId);
			}
		}

		// Event 0x6 passes this test but matches none of the branches below, so it is consumed
		// with no callback.
		if (dialog != null && request.Event != null &&
				(request.Event.getInt64() == 0x3 || request.Event.getInt64() == 0x4 ||
						request.Event.getInt64() == 0x5 || request.Event.getInt64() == 0x6)) {

			if (request.Event.getInt64() == 0x3) // 图片
			{
				// Header 23 supplies the name, headers 21 and 19 the two sizes cast to int, and
				// header 18 the id bytes. Header 21 is the same one tested above for the getFetion
				// choice.
				ClientImage image = ClientImage.createImage4Receive(request.From.getInt64(),
						request.getHeader((byte) 23).getString(), (int) request.getHeader((byte) 21).getInt64(),
						(int) request.getHeader((byte) 19).getInt64(), request.getHeader((byte) 18).getValue());

				image.init(request);

				// Here a header 10 first byte of 0x01 only sets the scratchCard flag; it does not
				// choose a different callback.
				boolean scratchCard = request.containsHeader((byte) 10) && request.getHeader((byte) 10).getValue()[0] == 0x01;
				dialog.Event.onMultipleMessageReceived(new ClientMessage(request), image, scratchCard);
			}
			else if (request.Event.getInt64() == 0x4) // 语音
			{
				ClientVoice voice = ClientVoice.createVoice4Receive(request.From.getInt64(),
						request.getHeader((byte) 18).getValue(), request.getHeader((byte) 21).getInt64(),
						request.getHeader((byte) 19).getInt64());

				voice.init(request);

				dialog.Event.onMultipleMessageReceived(new ClientMessage(request), voice);
			}
			else if (request.Event.getInt64() == 0x5) // 文件
			{
				ClientFile file = ClientFile.createFile4Receive(request.From.getInt64(),
						request.getHeader((byte) 23).getString(), (int) request.getHeader((byte) 21).getInt64(),
						(int) request.getHeader((byte) 19).getInt64(), request.getHeader((byte) 18).getValue());

				file.init(request);

				// For files, the same 0x01 byte switches to onMultipleMessageVideoReceived
				// instead.
				if (request.containsHeader((byte) 10) && request.getHeader((byte) 10).getValue()[0] == 0x01) {
					dialog.Event.onMultipleMessageVideoReceived(new ClientMessage(request), file);
				}
				else {
					dialog.Event.onMultipleMessageReceived(new ClientMessage(request), file);
				}
			}

		}
		else {
			if (dialog != null) {
				ClientMessage message = new ClientMessage(request);

				// CinFetionDialog never takes the typed branch; its messages always use the plain
				// onMessageReceived path below.
				if (request.containsHeader((byte) 10) && !(dialog instanceof CinFetionDialog)) {
					byte mtype = request.getHeader((byte) 10).getValue()[0];

					switch (mtype) {
						case 0x01:// location消息
						{
							// The nested message sits in the second body (index 1); the first body
							// is not read by this case.
							CinMessage m = CinMessageReader.parse(request.getBodies().get(1).getValue());
							// Each value is subtracted from a fixed base. A header 1 of 60000000
							// gives srcX 120000000, and a header 2 of 30000000 gives srcY
							// 60000000.
							long srcX = 180000000l - m.getHeader((byte) 1).getInt64();
							long srcY = 90000000l - m.getHeader((byte) 2).getInt64();

							if (CinHelper.isGroupId(peerId)) {
								message.setSourceId(request.getHeader((byte) 3).getInt64());
								((CinGroup) dialog)
										.Event.onLoactionMessageReceived(message, srcX, srcY);
							}
							else {
								dialog.Event.onLoactionMessageReceived(message, srcX, srcY);
							}
							break;
						}
						case 0x02: // 名片消息
						{
							CinMessage m = CinMessageReader.parse(request.getBodies().get(1).getValue());
							long userId = m.getHeader((byte) 1).getInt64();
							// Header 3 supplies mobileNum and header 2 the alias, while header 1
							// gives the user id.
							String mobileNum = m.getHeader((byte) 3).getString();
							String alias = m.getHeader((byte) 2).getString();

							if (CinHelper.isGroupId(peerId)) {
								message.setSourceId(request.getHeader((byte) 3).getInt64());
								((CinGroup) dialog).Event.onCardMessageReceived(
										message, userId, mobileNum, alias);
							}
							else {
								dialog.Event.onCardMessageReceived(message, userId, mobileNum, alias);
							}
							break;
						}
						case 0x03: // 表情消息
						{
							// The raw bytes of header 7 go to the listener without parsing.
							byte[] emotion = request.getHeader((byte) 7).getValue();

							if (CinHelper.isGroupId(peerId)) {
								message.setSourceId(request.getHeader((byte) 3).getInt64());
								((CinGroup) dialog)
										.Event.onEmoticonReceived(message, emotion);
							}
							else {
								dialog.Event.onEmoticonReceived(message, emotion);
							}
							break;
						}
						case 0x04: // kiss 消息
						{
							if (CinHelper.isGroupId(peerId)) {
								message.setSourceId(request.getHeader((byte) 3).getInt64());
								((CinGroup) dialog)
										.Event.onKissMessageReceived(message);
							}
							else {
								dialog.Event.onKissMessageReceived(message);
							}
							break;
						}
						case 0x05: // 富文本消息
						{
							// Rich text is the second body read directly as a string, with no
							// nested parse.
							String richContent = request.getBodies().get(1).getString();

							if (CinHelper.isGroupId(peerId)) {
								message.setSourceId(request.getHeader((byte) 3).getInt64());
								((CinGroup) dialog).Event.onRichTextMessageReceived(
										message, richContent);
							}
							else {
								dialog.Event.onRichTextMessageReceived(message, richContent);
							}
							break;
						}
						// Unknown header 10 values fall back to the plain message callback,
						// keeping the group source id.
						default: {
							if (CinHelper.isGroupId(peerId)) {
								message.setSourceId(request.getHeader((byte) 3).getInt64());
								((CinGroup) dialog).Event.onMessageReceived(message);
							}
							else {
								dialog.Event.onMessageReceived(message);
							}
							break;
						}
					}
				}
				else {
					if (CinHelper.isGroupId(peerId)) {

						message.setSourceId(request.getHeader((byte) 3).getInt64());
						((CinGroup) dialog).Event.onMessageReceived(message);
					}
					else {
						dialog.Event.onMessageReceived(message);
					}
				}
			}
		}
	}
}
