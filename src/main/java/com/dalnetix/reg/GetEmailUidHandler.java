/*
 * Looks up the user id for an email through getemailuid and returns it to the listener as a long.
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

public class GetEmailUidHandler extends BaseRegHandler {
	public interface GetEmailUidListener extends BaseRegisterListener {
		void onGetEmailUserIdOk(long userId);
	}

	public GetEmailUidHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// Same query as checkmail without the password: cver, the encoded email, oem and a fixed
		// v=1.
		String req = this._url + "getemailuid?cver=" + _rb.getClientTypeVersion()
				+ "&m=" + encodeParam(_rb.getEmail()) + "&oem=" + _rb.getOem() + "&v=1";
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				CinMessage msg = CinMessageReader.parse(CinBase64.decode(response.getBody()));
				if (msg.isMethod((byte) -128)) {
					// Header 1 is the only value read, taken as int64 with no presence check; the
					// listener must implement GetEmailUidListener.
					long userId = msg.getHeader((byte) 1)
							.getInt64();
					((GetEmailUidListener) _listener)
							.onGetEmailUserIdOk(userId);
				} else {
					_listener.onHandleFailed(GetEmailUidHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				// A timeout reports through onHandleFailed exactly like a non-success reply.
				_listener.onHandleFailed(GetEmailUidHandler.this);
			}

		});
	}
}
