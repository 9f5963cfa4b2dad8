/*
 * Fetches a credential from getcred, sending only cver. It passes four reply values to the
 * listener: an SMS mobile number, two int64 times and the credential string.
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

public class GetCredHandler extends BaseRegHandler {

	public interface GetCredListener extends BaseRegisterListener {
		void onGetCredentialOk(String smsMobile, long expireTime,
				long intervalTime, String credential);
	}

	public GetCredHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// Nothing from _rb except the client type version is used, so the builder needs no user
		// data yet.
		String req = this._url + "getcred?cver=" + _rb.getClientTypeVersion();
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				CinMessage msg = CinMessageReader.parse(CinBase64.decode(response.getBody()));
				// All four headers, 1 to 4, are read with no containsHeader check, unlike the
				// optional headers in ChkSmsHandler.
				if (msg.isMethod((byte) -128)) {
					String smsMobile = msg.getHeader((byte) 1)
							.getString();
					// expireTime and intervalTime are passed on as raw int64 values, with no unit
					// conversion here.
					long expireTime = msg.getHeader((byte) 2)
							.getInt64();
					long intervalTime = msg
							.getHeader((byte) 3)
							.getInt64();
					String credential = msg.getHeader((byte) 4)
							.getString();
					((GetCredListener) _listener).onGetCredentialOk(smsMobile, expireTime,
							intervalTime, credential);
				} else {
					_listener.onHandleFailed(GetCredHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				_listener.onHandleFailed(GetCredHandler.this);
			}

		});
	}
}
