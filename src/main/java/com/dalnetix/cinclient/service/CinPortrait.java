/*
 * Uploads, downloads and deletes a portrait or background image in fixed-size packages. An upload
 * starts with `sendIndex` (event 48), which announces name, size, package size and count. Response
 * header 5 becomes `_messageId`, which thumbnail (49), package (50) and cancel (51) requests must
 * carry. `sendPackage` then sends slices of the buffer set by `setImage`. A download starts with
 * `receiveThumb` (52) for a set peer and `portraitId`, whose response supplies the sizes and
 * message id that `receivePackage` (53) requests use. Results go to the `SendEvent`,
 * `ReceiveEvent` and `DelEvent` listeners, which must be set before the matching responses arrive.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4PortraitDelete;
import com.dalnetix.cinclient.service.event.Event4PortraitDownload;
import com.dalnetix.cinclient.service.event.Event4PortraitUpload;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * 头像管理
 */
public class CinPortrait implements CinTransactionEvent {

	/**
	 * Event used with method 1 for deletion. Its responses are routed separately from the
	 * method-14 transfer events.
	 */
	public static final byte Event_DeletePortrait = 0x34;

	protected static CinClient _client = null;

	/**
	 * Taken as a string from response header 22 after a package upload or a delete.
	 */
	String sequence;
	protected Event4PortraitUpload SendEvent;
	protected Event4PortraitDownload ReceiveEvent;
	protected Event4PortraitDelete DelEvent;
	private byte[] _messageId;
	private long _peerId;
	private String fileName;
	private int fileSize;
	/**
	 * Default of 8 KiB. It is overwritten by an index response or by header 19 of a thumbnail
	 * download.
	 */
	private int packageSize = 8 * 1024;
	/**
	 * When nonzero, `sendIndex` adds it as header 18.
	 */
	private long originalId = 0;
	private long portraitId;
	private int packageTotalCount;
	private byte[] image;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void setDelEvent(Event4PortraitDelete delEvent) {
		DelEvent = delEvent;
	}

	public String getSequence() {
		return sequence;
	}

	/*
	 * 检查用户信息是否符合要求
	 */
	private boolean checkFileInfo(String filename, int filesize) {

		fileName = filename;
		fileSize = filesize;
		// Ceiling division, for example 20000 bytes at 8192 gives (20000 + 8191) / 8192 = 3. A
		// size of 0 gives 0 packages.
		packageTotalCount = (fileSize + packageSize - 1) / packageSize;

		// Returns false for a size over 10 MiB or a name over 256 characters. The fields are set
		// either way.
		return !(fileSize > 10 * 1024 * 1024 || fileName.length() > 256); // 对入参进行检查

	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setOriginalId(long originalId) {
		this.originalId = originalId;
	}

	public void setPortraitId(long portraitId) {
		this.portraitId = portraitId;
	}

	public long getOriginalId() {
		return originalId;
	}

	public long getPortraitId() {
		return portraitId;
	}

	public long getPeerId() {
		return _peerId;
	}

	public void setPeerId(long peerId) {
		_peerId = peerId;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public void setMessageId(byte[] messageId) {
		_messageId = messageId;
	}

	public byte[] getMessageId() {
		return _messageId;
	}

	public void setReceiveEvent(Event4PortraitDownload event) {
		ReceiveEvent = event;
	}

	public void setSendEvent(Event4PortraitUpload event) {
		SendEvent = event;
	}

	public int getPackageTotalCount() {
		return packageTotalCount;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getPackageSize() {
		return packageSize;
	}

	public byte[] getImage() {
		return image;
	}

	/**
	 * 发送头像
	 */
	public void sendIndex(String filename, int filesize) {
		sendIndex(filename, filesize, false);
	}

	/**
	 * 发送背景
	 */
	public void sendBackgroundIndex(String filename, int filesize) {
		sendIndex(filename, filesize, true);
	}

	/**
	 * 发送索引协议
	 */
	public void sendIndex(String filename, int filesize, boolean isBackGround) {
		checkFileInfo(filename, filesize);

		CinRequest index = new CinRequest((byte) 14);
		index.addHeader(_client.getToSelfHeader());
		index.addHeader(new CinHeader((byte) 13, (byte) 48));
		if (originalId != 0)
			index.addHeader(new CinHeader((byte) 18, originalId));
		// Header 10 is 0 for a portrait and 1 for a background, the same convention
		// `sendDeleteRequest` uses.
		index.addHeader(new CinHeader((byte) 10,
				(byte) ((isBackGround == false) ? 0 : 1)));

		// The file description is nested as serialized body bytes. `onResponseReceived` parses it
		// back out of the request.
		CinMessage info = new CinMessage((byte) 16);
		info.addHeader(new CinHeader((byte) 1, fileName));
		info.addHeader(new CinHeader((byte) 2, fileSize));
		info.addHeader(new CinHeader((byte) 3, packageSize));
		info.addHeader(new CinHeader((byte) 4,
				packageTotalCount));

		index.addBody(info.toBytes());

		CinTransaction trans = _client.createTransaction(index, this);
		trans.sendRequest();
	}

	/**
	 * 发送缩略图
	 */
	public void sendThumb(byte[] thumb) {

		CinRequest index = new CinRequest((byte) 14);
		index.addHeader(_client.getToSelfHeader());
		index.addHeader(new CinHeader((byte) 13, (byte) 49));
		// Needs the `_messageId` from a successful index response. Until then it is null.
		index.addHeader(new CinHeader((byte) 5, _messageId));
		index.addBody(thumb);
		CinTransaction trans = _client.createTransaction(index, this);
		trans.sendRequest();
	}

	public void sendPackage(int packageId) {

		// Slices the buffer given to `setImage`, so `setImage` must be called before packages are
		// sent.
		byte[] packageData = extractPackage(packageId);
		sendPackage(packageId, packageData);
	}

	/*
	 * 发送包
	 */
	public void sendPackage(int packageId, byte[] packageData) {

		CinRequest pack = new CinRequest((byte) 14);
		pack.addHeader(_client.getToSelfHeader());
		pack.addHeader(new CinHeader((byte) 13, (byte) 50));
		pack
				.addHeader(new CinHeader((byte) 22,
						packageId));
		pack.addHeader(new CinHeader((byte) 5, _messageId));
		pack.addBody(packageData);

		CinTransaction trans = _client.createTransaction(pack, this);
		trans.sendRequest();
	}

	/**
	 * 发送接收缩略图的请求
	 */
	public void receiveThumb() {
		CinRequest req = new CinRequest((byte) 14);
		// Download requests address the peer with header 2 instead of the to-self header.
		// `setPeerId` and `setPortraitId` must therefore be called first.
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader((byte) 13, (byte) 52));
		req.addHeader(new CinHeader((byte) 18, portraitId));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/*
	 * 发送接收包的数据的请求
	 */
	public void receivePackage(int packageId) {
		CinRequest req = new CinRequest((byte) 14);
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader((byte) 13, (byte) 53));
		req.addHeader(new CinHeader((byte) 22,
				packageId));
		// The message id here comes from the thumbnail response.
		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(new CinHeader((byte) 18, portraitId));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void cancelPortrait() {
		CinRequest req = new CinRequest((byte) 14);
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(new CinHeader((byte) 13, (byte) 51));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void deletePortrait() {
		sendDeleteRequest(false);
	}

	public void deleteBackground() {
		sendDeleteRequest(true);
	}

	private void sendDeleteRequest(boolean isBackGround) {

		// Uses method 1 instead of 14, so its response is handled by the `isMethod(1)` branches.
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 18, portraitId));
		req.addHeader(new CinHeader((byte) 10, (isBackGround) ? (byte) 1
				: (byte) 0));
		req.addHeader(new CinHeader((byte) 13, Event_DeletePortrait));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/**
	 * 清理图像上传数据，避免内存不足
	 */
	public void clearImage() {
		// Drops the upload buffer once packages are sent. `extractPackage` needs it until then.
		image = null;
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {

		// Every non-success response is handed to `onSendFailed`, so listeners get the same
		// failure callback whether the server refused or the send failed.
		if (!trans.response().isResponseCode((byte) -128)) {
			onSendFailed(trans);
		} else if (trans.request().isMethod((byte) 14)) {

			byte event = trans.request().Event.getValue()[0];

			switch (event) {

			case 48: // 发送索引

				if (trans.response().containsHeader((byte) 5)) {
					_messageId = trans.response().getHeader((byte) 5)
							.getValue();
					// The peer id is taken from the request's To header.
					_peerId = trans.request().To.getInt64();
					// Sizes are reset and then re-read from this object's own request body. If any
					// of the three headers is missing, the failure callback runs and both sizes
					// stay 0.
					packageSize = 0;
					fileSize = 0;

					CinMessage msg = CinMessageReader.parse(trans.request()
							.getBody().getValue());

					CinHeader filename = msg.getHeader((byte) 1);
					CinHeader filesize = msg.getHeader((byte) 2);
					CinHeader packsize = msg.getHeader((byte) 3);
					if (filename == null || filesize == null
							|| packsize == null) {
						SendEvent.onSendIndexFailed(this);
					} else {
						packageSize = (int) packsize.getInt64();
						fileSize = (int) filesize.getInt64();
						packageTotalCount = (fileSize + packageSize - 1)
								/ packageSize;
						SendEvent.onSendIndexOK(this);
					}
				} else {
					SendEvent.onSendIndexFailed(this);
				}

				break;

			case 49: // 发送缩略图
				SendEvent.onSendThumbOK(this);
				break;

			case 50: // 发送包

				// The package number is echoed from request header 22, defaulting to 0.
				Long packageId = 0L;
				if (trans.request().getHeader((byte) 22) != null)
					packageId = trans.request()
							.getHeader((byte) 22).getInt64();
				// `portraitId` (header 18) and `sequence` (header 22) are overwritten only when
				// the response contains them.
				if (trans.response().containsHeader((byte) 18))
					portraitId = trans.response().getHeader((byte) 18)
							.getInt64();

				if (trans.response().containsHeader((byte) 22)){
					sequence = trans.response().getHeader((byte) 22).getString();
				}

				SendEvent.onSendPackageOK(this, packageId.intValue());
				break;

			case 52: // 接收头像信息

				// The package count is taken straight from header 10, not computed from the sizes.
				fileSize = (int) trans.response().getHeader((byte) 21)
						.getInt64();
				packageSize = (int) trans
						.response()
						.getHeader((byte) 19)
						.getInt64();
				packageTotalCount = (int) trans
						.response()
						.getHeader((byte) 10)
						.getInt64();
				_messageId = trans.response().getHeader((byte) 5)
						.getValue();
				// The thumbnail body is optional. Null is passed when the response has none.
				if (trans.response().getBodies().size() > 0)
					ReceiveEvent.onThumbReceived(this,trans.response().getBody().getValue());
				else
					ReceiveEvent.onThumbReceived(this,null);

				break;

			case 53: // 接收包

				// The package index comes from the request, because the response's index is not
				// read.
				int packgeNumber = (int)trans.request()
						.getHeader((byte) 22).getInt64();
				byte[] packageData = trans.response().getBody().getValue();

				ReceiveEvent.onPackageReceived(this,
							packgeNumber, packageData);

				break;
			}
		} else if (trans.request().isMethod((byte) 1)) {
			// Only the delete event triggers a callback. Other method-1 events are ignored.
			if (trans.request().Event.getValue()[0] == Event_DeletePortrait) {
				if(trans.response().containsHeader((byte) 22)){
					sequence = trans.response().getHeader((byte) 22).getString();
				}
				DelEvent.onDelPortraitOK();
			}
		}

	}

	/*
	 * 截取文件的数据
	 */
	private byte[] extractPackage(int packageId) {
		int size = packageSize;
		// Only the last package can be shorter. With 20000 bytes, a package size of 8192 and 3
		// packages, package 2 copies 20000 % 8192 = 3616 bytes from offset 16384. When the length
		// is an exact multiple, every package is full size.
		if (image.length % packageSize > 0
				&& (packageId + 1) == packageTotalCount)
			size = image.length % packageSize;

		byte[] imagePackage = new byte[size];
		System.arraycopy(image, packageSize * packageId, imagePackage, 0, size);

		return imagePackage;
	}

	@Override
	public void onSendFailed(CinTransaction trans) {

		if (trans.request().isMethod((byte) 14)) {

			byte event = trans.request().Event.getValue()[0];

			// Cancel (event 51) has no case here or in `onResponseReceived`, so its outcome
			// triggers no callback.
			switch (event) {

			case 48:
				SendEvent.onSendIndexFailed(this);
				break;

			case 49:
				SendEvent.onSendThumbFailed(this);
				break;

			case 50:
				long packageId = 0;
				if (trans.request().getHeader((byte) 22) != null)
					packageId = trans.request()
							.getHeader((byte) 22).getInt64();
				SendEvent.onSendPackageFailed(this, (int) packageId);
				break;

			case 53:
				// Reuses the `packageId` variable declared in case 50, since all cases share one
				// switch scope.
				packageId = 0;
				if (trans.request().containsHeader((byte) 22))
					packageId = trans.request()
							.getHeader((byte) 22).getInt64();
				ReceiveEvent.onPackageReceiveFailed(this, (int) packageId);
				break;
			case 52:
				ReceiveEvent.onThumbReceiveFailed(this);
				break;
			}
		} else if (trans.request().isMethod((byte) 1)) {
			if (trans.request().Event.getValue()[0] == Event_DeletePortrait)
				DelEvent.onDelPortraitFailed();
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		// Timeouts follow the same callbacks as send failures.
		onSendFailed(trans);
	}

}
