/*
 * Calls bindmnoreq with the user id, mobile number and credential, the same as bindmno but without
 * an SMS code. It tells the listener only whether the reply succeeded.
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

public class BindMobileNoRequestHandler extends BaseRegHandler {
	public interface BindMobileNoRequestListener extends BaseRegisterListener {
		void onBindMobileNoRequestOK();
	}

	public BindMobileNoRequestHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		String req = this._url + "bindmnoreq?u="
				+ CinBase64.base64MobileNum(_rb.getUserid()) + "&no="
				+ CinBase64.base64MobileNum(_rb.getMobileNo()) + "&k="
				+ CinBase64.encode(_rb.getCredential());
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				byte[] body = CinBase64.decode(response.getBody());
				CinMessage msg = CinMessageReader.parse(body);
				// Only method (byte) -128 counts as success, and no header is read from the reply;
				// the listener must then implement BindMobileNoRequestListener or the cast throws.
				if (msg.isMethod((byte) -128)) {
					((BindMobileNoRequestListener) _listener)
							.onBindMobileNoRequestOK();
				} else {
					_listener.onHandleFailed(BindMobileNoRequestHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				// Timeouts and non-success replies both reach onHandleFailed, so the listener
				// cannot tell them apart.
				_listener.onHandleFailed(BindMobileNoRequestHandler.this);
			}

		});
	}
}
