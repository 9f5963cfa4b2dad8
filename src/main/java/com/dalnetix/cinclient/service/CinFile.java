/*
 * Downloads a server-held file in fixed-size packages, identified by a token. getFileIndex fetches
 * the file's metadata and derives the package count, getPackage then requests one package at a
 * time, and getThumb fetches a thumbnail; all three send request method 32 with the operation in
 * header 13. Responses come back through the CinTransactionEvent callbacks, which dispatch on that
 * header 13 byte and report to an Event4CinFile listener. The token and the metadata fields are
 * shared instance state, so the metadata getters only hold values after onGetFileIndexOK.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4CinFile;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinFile implements CinTransactionEvent {
	public static final byte Event_GetFileIndex = 0x01;
	public static final byte Event_GetPackage = 0x02;
	public static final byte Event_GetThumb = 0x05;
	public static final byte Emoticon = 0x00;
	
	public static final byte Body_FileType = 0x01;
	public static final byte Body_FileSize = 0x02;
	public static final byte Body_Width = 0x03;
	public static final byte Body_Height = 0x04;
	
	public static final int PackageSize = 4096;
	
	protected static CinClient _client;
	
	
	byte[] _token;
	public void setToken( byte[] token ){
		_token = token;
	}

	byte fileType;	
	public byte getFileType(){
		return fileType;
	}

	int fileSize;
	public int getFileSize(){
		return fileSize;
	}

	int width;
	public int getWidth(){
		return width;
	}
	
	int height;
	public int getHeight(){
		return height;
	}
	
	int packageTotalCount;
	public int getPackageTotalCount(){
		return packageTotalCount;		
	}
	
	int packageId;
	public int getPackageId(){
		return packageId;
	}
	
	Event4CinFile event;
	
	/**
	 * Bytes per package, sent with each getPackage request and used as the divisor for
	 * packageTotalCount; zero would make that division throw.
	 */
	final int packageSize;
	
	public static void initialize( CinClient client ){
		_client = client;
	}
	
	public void setEvent( Event4CinFile event ){
		this.event = event;
	}
	
	public CinFile(){
		this( PackageSize );
	}
	
	public CinFile( int packageSize ){
		this.packageSize = packageSize;
	}
	
	public void getFileIndex( byte[] token ){
		// Stores the token so later getPackage calls reuse it without passing it again.
		_token = token;
		
		CinRequest req = new CinRequest( (byte) 32 );
		req.addHeader(new CinHeader( (byte) 13, Event_GetFileIndex ));
		req.addHeader(new CinHeader( (byte) 7, _token));
		_client.createTransaction(req, this).sendRequest();
	}
	
	/**
	 * Uses the token from the last getFileIndex, getThumb or setToken call. The id is stored for
	 * getPackageId; success and failure callbacks read it from the request.
	 */
	public void getPackage( int packageId ){
		// Only the latest package id is kept here. Callbacks report the id carried by each
		// request, so overlapping getPackage calls are matched correctly.
		this.packageId = packageId;
		
		CinRequest req = new CinRequest( (byte) 32 );
		req.addHeader(new CinHeader( (byte) 13, Event_GetPackage ));
		req.addHeader(new CinHeader( (byte) 7, _token));
		req.addHeader(new CinHeader( (byte) 22, packageId));
		req.addHeader(new CinHeader( (byte) 21, packageSize ));
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void getThumb( byte[] token ){
		_token = token;
		
		CinRequest req = new CinRequest( (byte) 32 );
		req.addHeader(new CinHeader( (byte) 13, Event_GetThumb ));
		req.addHeader(new CinHeader( (byte) 7, token ));		
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void onResponseReceived(CinTransaction trans) {
		if( trans.response().isResponseCode((byte) -128) ){
			// The operation byte is read back from the request's header 13, so each response is
			// matched to the call that sent it even when several are in flight.
			byte event = trans.request().Event.getValue()[0];
			if(  event== Event_GetFileIndex ){
				// The response body is itself an encoded CinMessage whose headers carry file type,
				// size, width and height; size, width and height are cast from 64-bit values to
				// int.
				CinMessage body = (CinMessage)CinMessageReader.parse(trans.response().getBody().getValue());
				
				fileSize = (int)body.getHeader(Body_FileSize).getInt64();
				// Ceiling division: a 10000-byte file with 4096-byte packages gives (10000 + 4095)
				// / 4096 = 3 packages, and an empty file gives 0.
				packageTotalCount = ( fileSize + this.packageSize - 1 ) / this.packageSize;
				
				fileType = body.getHeader(Body_FileType).getValue()[0];
				width = (int)body.getHeader(Body_Width).getInt64();
				height = (int)body.getHeader(Body_Height).getInt64();
				
				this.event.onGetFileIndexOK(this);
			}else if( event == Event_GetPackage ){
				this.event.onGetPackageOK((int)trans.request().getHeader((byte) 22).getInt64(), trans.response().getBody().getValue());
			}else if( event == Event_GetThumb ){
				this.event.onGetThumbOk( trans.response().getBody().getValue() );
			}
		}else{
			onSendFailed( trans );
		}
	}

	public void onSendFailed(CinTransaction trans) {
		// An operation byte other than the three known events gets no callback, here or on
		// success.
		byte event = trans.request().Event.getValue()[0];
		if(  event== Event_GetFileIndex ){
			this.event.onGetFileIndexFailed();
		}else if( event == Event_GetPackage ){
			this.event.onGetPackageFailed((int)trans.request().getHeader((byte) 22).getInt64());
		}else if( event == Event_GetThumb ){
			this.event.onGetThumbFailed();
		}
	}

	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}
}
