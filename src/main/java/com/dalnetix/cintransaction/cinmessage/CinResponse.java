package com.dalnetix.cintransaction.cinmessage;

/**
 * A message whose first byte is a status code; it carries the From, To and Csequence headers of
 * its request so that both have the same key.
 */
public class CinResponse extends CinMessage {
	CinResponse(byte statusCode) {
		super(statusCode);
	}

	public CinResponse(CinRequest request, byte statusCode) {
		super(statusCode);
		if (request.From != null)
			addHeader(request.From);
		if (request.To != null)
			addHeader(request.To);
		if (request.Csequence != null)
			addHeader(request.Csequence);
	}

	public byte getStatusCode() {
		return method;
	}

	public boolean isResponseCode(byte code) {
		return method == code;
	}
}
