/*
 * Requests getdomain with no query string and hands the listener three strings from the reply: a
 * domain, plus the reset-password mobile number and link.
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

public class GetDomainHandler extends BaseRegHandler {

	public interface GetDomainListener extends BaseRegisterListener {
		void onGetDomainOk(String domain, String resetpwdmno,
				String resetpwdlink);
	}

	public GetDomainHandler(RequestBuilder rb) {
		super(rb);
	}

	@Override
	public void handle() throws Exception {
		// _rb is never read, so this handler works with whatever RequestBuilder it was built with.
		String req = this._url + "getdomain";
		URL url = new URL(req);
		HttpRequest httpRequest = new HttpRequest(HttpMethod.GET, url);
		HttpClient.getInstance().sendRequest(httpRequest, new HttpResponseReceived() {

			@Override
			public void onResponseReceived(HttpResponse response) {
				CinMessage msg = CinMessageReader.parse(CinBase64
						.decode(response.getBody()));
				if (msg.isMethod((byte) -128)) {
					// Headers 1, 2 and 3 are all read unconditionally and passed in that order as
					// domain, resetpwdmno and resetpwdlink.
					String domain = msg.getHeader((byte) 1)
							.getString();
					String resetpwdmno = msg.getHeader(
							(byte) 2).getString();
					String resetpwdlink = msg.getHeader(
							(byte) 3).getString();
					((GetDomainListener) _listener).onGetDomainOk(domain,
							resetpwdmno, resetpwdlink);
				} else {
					// Any method other than (byte) -128 leads here, and so does a timeout.
					_listener.onHandleFailed(GetDomainHandler.this);
				}
			}

			@Override
			public void onTimeout(HttpRequest request) {
				_listener.onHandleFailed(GetDomainHandler.this);
			}

		});
	}

}
