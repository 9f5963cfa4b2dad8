/*
 * Carries a web page share (URL, title, summary, optional thumbnail) and sends it to WeChat:
 * shareToWx wraps these in a message request with a timestamped transaction ID.
 */
package com.raldara.ms.ui.openshare.bean.wx;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WxShareInfo extends ShareInfo {

	/**
	 * Copied unchanged into the request's scene; set it before calling shareToWx.
	 */
	public int scene = 1;

	public WxShareInfo(String targetUrl,String des) {
		super(targetUrl, des);
		this.targetUrl = targetUrl;
		// The description becomes the title here, whatever the parent constructor did with it.
		this.title = des;
	}

	private String buildTransactionId(String type) {
		// For example, type "webpage" at 1000 ms gives "webpage1000"; a null type gives "1000".
		return ((type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis());
	}

	public void shareToWx(IWXAPI msgApi) {
		FileLogger.info("wx", "toShare");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = this.targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = this.title;
		msg.description = this.summary;
		FileLogger.info("wx", " des==" + msg.description + "   title==" + msg.title);
		if (this.thumbnail != null) {
			// The bitmap is not recycled, so it stays usable after sharing.
			msg.thumbData = BitmapUtil.toPngBytes(this.thumbnail, false);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		FileLogger.info("wx", " req  des==" + req.message);
		req.scene = this.scene;
		FileLogger.info("wx", "sendReq");
		msgApi.sendReq(req);
	}
}
