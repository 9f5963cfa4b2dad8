/*
 * Builds a ClientImage from an incoming request whose Event is 0x10 and delivers it to the
 * listener of the matching dialog. The outer request gives the message id, sender and time. A
 * nested message parsed from the body gives the name, both sizes and an optional text body. The
 * dialog is chosen by header 21 or by the group-id test. For groups, header 18 is also stored on
 * the CinGroup through setGourpMsgKey before anything fires. The static client and user fields
 * must be set through initialize first.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cinclient.dialog.CinDialog;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cinclient.dialog.ClientImage;
import com.dalnetix.cinclient.service.CinUser;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinClientImageHandler {

	private static CinClient	_client;

	private static CinUser		_user;

	public static void initialize(CinClient client, CinUser user) {
		CinClientImageHandler._client = client;
		CinClientImageHandler._user = user;
	}

	public static void process(CinRequest request, CinTransaction trans) {

		if ((request.Event != null) && request.Event.getInt64() == 0x10) {

			if (request.containsHeader((byte) 5) && request.From != null) {

				byte[] mesageId = request.getHeader((byte) 5).getValue();

				long peerId = request.From.getInt64();
				Long fileSize = 0l;
				Long packageSize = 0l;

				CinMessage msg = CinMessageReader.parse(request.getBody().getValue());
				CinHeader filename = msg.getHeader((byte) 1);
				CinHeader filesize = msg.getHeader((byte) 2);
				CinHeader packsize = msg.getHeader((byte) 3);
				// The nested body is optional; it becomes the image's message only when it is
				// present and not an empty string.
				CinBody text = msg.getBody();

				if (filename != null && filesize != null && packsize != null) {

					packageSize = packsize.getInt64();
					fileSize = filesize.getInt64();

					// Stays 0 when header 6 is absent, and that 0 is passed on to
					// createImage4Receive unchanged.
					long dateTime = 0;
					if (request.containsHeader((byte) 6)) {
						dateTime = request.getHeader((byte) 6).getInt64();
					}

					CinDialog dialog = null;

					if (request.containsHeader((byte) 21) && request.getHeader((byte) 21).getInt64() == 2) {
						dialog = _client.getFetion(peerId);
					}
					else {
						if (CinHelper.isGroupId(peerId)) {
							dialog = _client.getGroup(peerId);
							// The key is stored only for a known group, and always before the
							// image callback is fired.
							if (dialog != null) {
								((CinGroup) dialog).setGourpMsgKey(request.getHeader((byte) 18).getInt64());
							}
						}
						else {
							dialog = _client.getDialog(peerId);
						}
					}

					if (dialog != null) {
						if (CinHelper.isGroupId(peerId)) {
							ClientImage clientImage = ClientImage.createImage4Receive(peerId, filename.getString(),
									fileSize.intValue(), packageSize.intValue(), mesageId, dateTime);
							// Group images also record the sender within the group, taken from the
							// outer header 3.
							clientImage.setSourceId(request.getHeader((byte) 3).getInt64());
							if (text != null && text.getValue() != null
									&& !text.getString().equals("")) {
								clientImage.setMessage(text.getString());
							}

							// This checks that header 10 has a value before reading its first
							// byte; a first byte of 0x01 routes to onScratchCardImageReceived,
							// anything else to onImageReceived.
							if (request.containsHeader((byte) 10) && request.getHeader((byte) 10).getValue() != null
									&& request.getHeader((byte) 10).getValue()[0] == 0x01) {
								((CinGroup) dialog)
										.Event.onScratchCardImageReceived(clientImage);
							}
							else {
								((CinGroup) dialog)
										.Event.onImageReceived(clientImage);
							}
						}
						else {
							// Direct and getFetion dialogs create the image under the local user's
							// id, not the peer's.
							ClientImage clientImage = ClientImage.createImage4Receive(_user.getUserId(),
									filename.getString(), fileSize.intValue(), packageSize.intValue(), mesageId,
									dateTime);
							if (text != null && text.getValue() != null
									&& !text.getString().equals("")) {
								clientImage.setMessage(text.getString());
							}

							if (request.containsHeader((byte) 10) && request.getHeader((byte) 10).getValue() != null
									&& request.getHeader((byte) 10).getValue()[0] == 0x01) {
								dialog.Event.onScratchCardImageReceived(clientImage);
							}
							else {
								dialog.Event.onImageReceived(clientImage);
							}
						}
					}
				}
			}
		}
	}
}
