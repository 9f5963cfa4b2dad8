/*
 * Sends a password and a name to checkpiccode and reports success to the listener only when the
 * reply's method is (byte) -128.
 */
package com.dalnetix.reg;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.http.HttpClient;
import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.message.HttpMethod;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;

import java.net.URL;

/**
 * 校验图片验证码
 */
public class CheckPicCodeHandler extends BaseRegHandler {
	public interface CheckPicCodeListener extends BaseRegisterListener {
		void onCheckPicCodeOk();
	}

	public CheckPicCodeHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// Only p and n are sent, both through encodeParam; no cver, oem or user id is added.
		String req = this._url + "checkpiccode?" + "p=" + encodeParam(_rb.getPwd()) + "&n="
				+ encodeParam(_rb.getName());
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				byte[] result = CinBase64.decode(response.getBody());
				CinMessage msg = CinMessageReader.parse(result);
				// A success reply carries no headers. The listener must implement
				// CheckPicCodeListener, and timeouts are reported the same way as failures.
				if (msg.isMethod((byte) -128)) {
					((CheckPicCodeListener) _listener).onCheckPicCodeOk();
				} else {
					_listener.onHandleFailed(CheckPicCodeHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				_listener.onHandleFailed(CheckPicCodeHandler.this);
			}

		});
	}
}
