/*
 * Checks a password together with a mobile number through chkfetionpwd. On success it returns the
 * user id and fetion number found in the reply, either of which may be null.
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

public class ChkFetionPwdHandler extends BaseRegHandler {
	public interface ChkFetionPwdListener extends BaseRegisterListener {
		void oncheckFetionPwdOk(String userid, String fetionno);
	}

	public ChkFetionPwdHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// The password is URL-encoded, the number goes through CinBase64.base64MobileNum, and cver
		// is appended as returned.
		String req = this._url + "chkfetionpwd?p=" + encodeParam(_rb.getPwd()) + "&no="
				+ CinBase64.base64MobileNum(_rb.getMobileNo()) + "&cver="
				+ _rb.getClientTypeVersion();
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				CinMessage msg = CinMessageReader.parse(CinBase64
						.decode(response.getBody()));
				if (msg.isMethod((byte) -128)) {
					String userid = null;
					// Both headers are optional, and a missing one is passed to oncheckFetionPwdOk
					// as null rather than treated as a failure. Unlike in CheckEmailHandler, the
					// user id is read as a string.
					if (msg.containsHeader((byte) 1)) {
						userid = msg.getHeader((byte) 1)
								.getString();
					}
					String fetionno = null;
					if (msg.containsHeader((byte) 2)) {
						fetionno = msg.getHeader((byte) 2)
								.getString();
					}
					((ChkFetionPwdListener) _listener).oncheckFetionPwdOk(
							userid, fetionno);
				} else {
					// A reply whose method is not (byte) -128 skips the headers entirely.
					_listener.onHandleFailed(ChkFetionPwdHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				_listener.onHandleFailed(ChkFetionPwdHandler.this);
			}

		});
	}
}
