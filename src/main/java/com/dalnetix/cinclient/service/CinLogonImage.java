/*
 * Fetches one package of an image by image id and package id and hands the bytes or the failure to
 * abstract callbacks a subclass implements. initialize sets the static client shared by every
 * instance and must run first.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public abstract class CinLogonImage implements CinTransactionEvent {
	protected static CinClient _client;
	
	public static void initialize( CinClient client ){
		_client = client;
	}

	public void getImagePackage(long imageId, long packageId) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader( (byte) 18, imageId));
		req.addHeader(new CinHeader((byte) 22, packageId));
		req.addHeader(new CinHeader((byte) 13, (byte) 116 ));
		_client.createTransaction(req, this).sendRequest();
	}

	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128) ) {
			// The package id is read back from the request's header 22, so each callback names the
			// package its own request asked for even with several in flight.
			long packageId = trans.request().getHeader((byte) 22).getInt64();
			byte[] value = trans.response().getBody().getValue();
			this.getPackageOK(packageId, value);
		}else{
			// Any status other than -128 is handled as a failure for that package.
			onSendFailed(trans);
		}
	}

	public void onSendFailed(CinTransaction trans) {
		long packageId = trans.request().getHeader((byte) 22).getInt64();
		this.getPackageFailed(packageId);
	}

	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);		
	}
	
	public abstract void getPackageOK( long packageId, byte[] data );
	public abstract void getPackageFailed( long packageId );
}
