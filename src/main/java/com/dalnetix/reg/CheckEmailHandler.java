/*
 * Checks an email and password against checkmail and, on success, returns the user id and an
 * optional fetion number to the listener.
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

public class CheckEmailHandler extends BaseRegHandler {
	public interface CheckEmailListener extends BaseRegisterListener {
		void onCheckEmailOk(long userId, String fetionno);
	}

	public CheckEmailHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// Email and password pass through encodeParam so characters like & or + stay inside their
		// value. cver and oem are appended as returned, and v is always 1.
		String req = this._url + "checkmail?cver=" + _rb.getClientTypeVersion()
				+ "&m=" + encodeParam(_rb.getEmail()) + "&oem=" + _rb.getOem() + "&v=1"
				+ "&p=" + encodeParam(_rb.getPwd());
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				CinMessage msg = CinMessageReader.parse(CinBase64.decode(response.getBody()));
				
				if (msg.isMethod((byte) -128)) {
					// Header 1 is read without a presence check, while header 2 is optional and
					// leaves fetionNo null when it is missing. The listener must implement
					// CheckEmailListener for the call that follows.
					long userId = msg.getHeader((byte) 1)
							.getInt64();
					String fetionNo = null;
					if (msg.containsHeader((byte) 2)) {
						fetionNo = msg.getHeader((byte) 2)
								.getString();
					}
					((CheckEmailListener) _listener).onCheckEmailOk(userId,
							fetionNo);
				} else {
					_listener.onHandleFailed(CheckEmailHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				_listener.onHandleFailed(CheckEmailHandler.this);
			}

		});
	}
}
