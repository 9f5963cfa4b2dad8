/*
 * Sends the SMS code with the user id, mobile number and credential to bindmno. It parses the
 * CinBase64-decoded reply as a CinMessage and tells the listener whether the number is bound.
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

public class BindMobileNoHandler extends BaseRegHandler {
	public interface BindMobileNoListener extends BaseRegisterListener {
		void onBindMobileNoOk(boolean flag);
	}

	public BindMobileNoHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// The path is appended to _url with no separator added. The ids go through
		// CinBase64.base64MobileNum, the credential through CinBase64.encode, and the SMS code is
		// appended as it is.
		String req = this._url + "bindmno?u="
				+ CinBase64.base64MobileNum(_rb.getUserid()) + "&no="
				+ CinBase64.base64MobileNum(_rb.getMobileNo()) + "&k="
				+ CinBase64.encode(_rb.getCredential()) + "&c="
				+ _rb.getSmscode();
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				CinMessage msg = CinMessageReader.parse(CinBase64.decode(response.getBody()));

				if (msg.isMethod((byte) -128)) {
					// Header 10 equal to 1 gives true and any other value gives false; the
					// listener must implement BindMobileNoListener or the cast throws
					// ClassCastException.
					boolean mobileBinded = msg.getHeader((byte) 10).getInt64() == 1;
					((BindMobileNoListener) _listener)
							.onBindMobileNoOk(mobileBinded);
				} else {
					_listener.onHandleFailed(BindMobileNoHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				_listener.onHandleFailed(BindMobileNoHandler.this);
			}

		});
	}
}
