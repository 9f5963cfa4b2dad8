/*
 * Abstract handler for personal notes. Each action builds a request with method byte 24 and a
 * type-13 header naming the event, then sends it through a transaction from the shared static
 * `_client`, with this object as the callback. `onResponseReceived` reads the event back from the
 * request to route the reply. Response code -128 updates `leftQuota` or `noteInfo` and calls
 * `noteHandleOK`. Any other code, a send failure or a timeout calls `noteHandleFailed`.
 * `initialize` must run before any request, because `_client` starts null.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.dialog.ClientImage;
import com.dalnetix.cinclient.dialog.ClientVoice;
import com.dalnetix.cinclient.service.entity.CinNoteInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public abstract class CinNote implements CinTransactionEvent {

	/** 发送个人留言 */
	public static final byte Event_SendNote = 1;

	/** 获取个人留言 */
	public static final byte Event_PickNote = 2;

	/** 删除个人留言 */
	public static final byte Event_DeleteNote = 3;

	/** 删除已读留言 */
	public static final byte Event_DeletePickedUpNote = 5;

	/** 获取个人留言空间 */
	public static final byte Event_GetNoteQuota = 6;

	/**
	 * Static, so one client serves every instance and subclass. Any request method called before
	 * `initialize` dereferences null and throws `NullPointerException`. `CinPicCode` and
	 * `CinPortrait` hold their own separate `_client` fields, each set by its own `initialize`.
	 */
	protected static CinClient _client = null;

	/**
	 * 用于初始化所需的信息
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	long userId;
	/**
	 * Stays 0 until a successful SendNote or GetNoteQuota, after which it holds the int64 from
	 * response header 22.
	 */
	long leftQuota;
	/**
	 * Replaced by each successful PickNote, so it always reflects the latest picked note.
	 */
	CinNoteInfo noteInfo;

	/**
	 * 发送文本类型的个人留言
	 */
	public void sendNote(String message) {
		CinRequest req = new CinRequest((byte) 24);
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, Event_SendNote));
		// Header type 10 gives the content kind: 1 text, 2 image, 3 voice. `parseNoteInfo` reads
		// header 10 of a picked note with the same values.
		req.addHeader(new CinHeader((byte) 10, (byte) 1));
		// A null message is sent as an empty body, so every note request carries exactly one body.
		if (message != null){
			req.addBody(new CinBody(message));
		}else{
			req.addBody(new CinBody(""));
		}
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/**
	 * 发送个人图片留言
	 */
	public void sendNote(String message, ClientImage image) {
		CinRequest req = new CinRequest((byte) 24);
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, Event_SendNote));
		req.addHeader(new CinHeader((byte) 10, (byte) 2));
		// Image metadata uses header types 23, 21, 19 and 18, the same types `parseNoteInfo` reads
		// from a picked note to rebuild a `ClientImage`.
		req.addHeader(new CinHeader((byte) 23, image.getFilename()));
		req.addHeader(new CinHeader((byte) 21, image.getFilesize()));
		req.addHeader(new CinHeader((byte) 19, image.getPackageSize()));
		req.addHeader(new CinHeader((byte) 18, image.getMessageId()));
		if(message != null){
			req.addBody(new CinBody(message));
		}else{
			req.addBody(new CinBody(""));
		}
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/**
	 * 发送语音留言
	 */
	public void sendNote(String message, ClientVoice voice) {
		CinRequest req = new CinRequest((byte) 24);
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, Event_SendNote));
		req.addHeader(new CinHeader((byte) 10, (byte) 3));
		// Voice metadata fills types 21 (type), 19 (rate) and 18 (message id), which
		// `parseNoteInfo` passes to `createVoice4Receive` on the receiving side.
		req.addHeader(new CinHeader((byte) 21, voice.getType()));
		req.addHeader(new CinHeader((byte) 19, voice.getRate()));
		req.addHeader(new CinHeader((byte) 18, voice.getMessageId()));
		if (message != null){
			req.addBody(new CinBody(message));
		}else{
			req.addBody(new CinBody(""));
		}
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/**
	 * 获取个人留言
	 */
	public void pickNote() {
		// No extra header is needed. The picked note arrives in the response and is stored in
		// `noteInfo`.
		sendEventRequest(Event_PickNote,null);
	}

	/**
	 * 删除个人留言
	 */
	public void deleteNote(long noteId) {

		// The id is put in header 18, so that both result callbacks can read it back from the
		// request and report which note was affected.
		CinHeader noteIdHeader = new CinHeader((byte) 18, noteId);
		sendEventRequest(Event_DeleteNote,noteIdHeader);
	}

	/**
	 * 删除最近一次获取的个人留言(Pick方法)
	 */
	public void deletePickedUpNote(long noteId){
		CinHeader noteIdHeader = new CinHeader((byte) 18, noteId);
		sendEventRequest(Event_DeletePickedUpNote,noteIdHeader);
	}

	/**
	 * 获取个人留言空间
	 */
	public void getNoteQuota(){
		sendEventRequest(Event_GetNoteQuota,null);
	}

	/**
	 * The request carries only the event header and, when given, the note-id header. A null header
	 * means none is added.
	 */
	private void sendEventRequest(byte Event,CinHeader noteIdHeader) {
		CinRequest req = new CinRequest((byte) 24);
		req.addHeader(new CinHeader((byte) 13, Event));
		if (noteIdHeader != null)
			req.addHeader(noteIdHeader);
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getLeftQuota() {
		return leftQuota;
	}

	public CinNoteInfo getNoteInfo() {
		return noteInfo;
	}

	public void setNoteInfo(CinNoteInfo noteInfo) {
		this.noteInfo = noteInfo;
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {

		// The event comes from the request, not the response, so routing works even when the
		// response is an error.
		byte event = trans.request().Event.getValue()[0];
		long noteId = 0;

		// Only -128 counts as success. Every other status goes to `noteHandleFailed` together with
		// the code and any body text.
		if (trans.response().isResponseCode((byte) -128)) {

			switch (event) {
			case Event_SendNote:
				// A successful send returns the new note id in header 18 and the remaining quota
				// in header 22.
				noteId = trans.response().getHeader((byte) 18)
						.getInt64();
				leftQuota = trans.response().getHeader((byte) 22)
						.getInt64();
				break;
			case Event_PickNote:
				noteInfo = parseNoteInfo(trans.response(), false);
				noteId = noteInfo.getNoteId();
				break;
			case Event_GetNoteQuota:
				leftQuota = trans.response().getHeader((byte) 22)
						.getInt64();
				break;
			// Delete responses carry nothing that is used. The note id is echoed from request
			// header 18, or left at 0 if that header is absent.
			default: // DeleteNote/DeletePickedUpNote
				if (trans.request().containsHeader((byte) 18))
					noteId = trans.request().getHeader((byte) 18).getInt64();
			}
			noteHandleOK(event, noteId);

		} else {

			// The failure body is optional, so `message` is null when the response has none.
			String message = (trans.response().getBody() == null) ? null
					: trans.response().getBody().getString();
			if (trans.request().containsHeader((byte) 18))
				noteId = trans.request().getHeader((byte) 18).getInt64();
			noteHandleFailed(event, noteId, trans.response().getStatusCode(),
					message);

		}

	}

	/**
	 * The response's first body is a serialized `CinMessage` holding the note. That note's second
	 * body is a further serialized message with the sender's profile fields. Id, time, origin and
	 * URL come from the outer response headers.
	 */
	private CinNoteInfo parseNoteInfo(CinResponse response,boolean isSentNote) {

		CinNoteInfo noteInfo = new CinNoteInfo();
		CinMessage note = CinMessageReader.parse(response.getBodies().get(0)
				.getValue());
		CinMessage userInfo = CinMessageReader.parse(note.getBodies().get(1)
				.getValue());

		noteInfo.setUserId(note.getHeader((byte) 1).getInt64());
		noteInfo.setNoteId(response.getHeader((byte) 18).getInt64());
		noteInfo.setDateTime(response.getHeader((byte) 6)
				.getInt64());

		// Headers 22 and 23 are optional. The origin keeps only the first byte of header 22.
		if(response.getHeader((byte) 22) != null){
			noteInfo.setNoteOrigin(response.getHeader((byte) 22).getValue()[0]);
		}
		if(response.getHeader((byte) 23) != null){
			noteInfo.setNoteURL(response.getHeader((byte) 23).getString());
		}

		// Profile header types 1 to 4 map to name, gender, province and portrait version. Other
		// types are skipped, and a repeated type overwrites the earlier value.
		for (CinHeader header : userInfo.getHeaders()) {
			switch (header.getType()) {
			case 1:
				noteInfo.setName(header.getString());
				break;
			case 2:
				noteInfo.setGender(header.getString());
				break;
			case 3:
				noteInfo.setProvince(header.getString());
				break;
			case 4:
				noteInfo.setPortraitVersion(header.getInt64());
				break;
			}
		}

		// The type selects which payload is rebuilt. Any value other than 1, 2 or 3 sets only the
		// type and leaves message, image and voice unset.
		byte type = response.getHeader((byte) 10).getValue()[0]; // 获得data的格式
		noteInfo.setType(type);
		if(type == 1){
			noteInfo.setNoteMessage(note.getBody().getString());
		}else if(type == 2){
			noteInfo.setNoteMessage(note.getBody().getString());
			byte[] messageId = note.getHeader((byte) 18).getValue();
			String fileName = note.getHeader((byte) 23).getString();
			// Sizes arrive as int64 and are narrowed to int. A value above `Integer.MAX_VALUE`
			// wraps to a negative number.
			int imageSize = (int)note.getHeader((byte) 21).getInt64();
			int packageSize = (int)note.getHeader((byte) 19).getInt64();
			ClientImage image = ClientImage.createImage4Receive(noteInfo.getUserId(), fileName, imageSize, packageSize, messageId);
			noteInfo.setNoteImage(image);
		}else if(type == 3){
			noteInfo.setNoteMessage(note.getBody().getString());
			byte[] messageId = note.getHeader((byte) 18).getValue();
			long peerId = noteInfo.getUserId();
			long voiceType = note.getHeader((byte) 21).getInt64();
			long rate = note.getHeader((byte) 19).getInt64();
			ClientVoice voice = ClientVoice.createVoice4Receive(peerId, messageId, voiceType, rate);
			noteInfo.setNoteVoice(voice);
		}

		return noteInfo;

	}

	@Override
	public void onSendFailed(CinTransaction trans) {

		// With no response available, the contract's defaults are used: status 0 and a null
		// message. The note id still comes from request header 18 when present.
		long noteId = 0;
		if (trans.request().containsHeader((byte) 18))
			noteId = trans.request().getHeader((byte) 18).getInt64();
		noteHandleFailed(trans.request().Event.getValue()[0], noteId,
				(byte) 0, null);

	}

	@Override
	public void onTimeout(CinTransaction trans) {
		// A timeout is reported exactly like a send failure.
		onSendFailed(trans);
	}

	/**
	 * 个人留言失败
	 *
	 * @param event 失败的事件
	 * @param noteId 失败的Request包含NoteId则传此信息
	 * @param statusCode 返回的状态码,发送失败则为0
	 * @param message 返回的消息,发送失败则为null
	 */
	public abstract void noteHandleFailed(byte event, long noteId,
			byte statusCode, String message);

	/**
	 * 个人留言成功
	 *
	 * @param event 成功的事件
	 * @param noteId 成功的Event包含NoteId则传此信息
	 */
	public abstract void noteHandleOK(byte event, long noteId);

}
