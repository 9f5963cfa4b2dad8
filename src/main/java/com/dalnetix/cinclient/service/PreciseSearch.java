/*
 * Looks up one user by account id, mobile number or email and keeps the found profile on this
 * object. The caller sets one search key, calls preciseSeach, and after searchOK reads the result
 * with getUserInfo. Failures go to searchFailed with a status and optional error text. The shared
 * client must be set by initialize and the listener by setEvent before the search runs.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.UserInfo4Interaction;
import com.dalnetix.cinclient.service.event.Event4PreciseSearch;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class PreciseSearch implements CinTransactionEvent {
	private static CinClient _client;
	/**
	 * Replaced by each successful search and left unchanged by a failed one.
	 */
	UserInfo4Interaction userInfo;
	Event4PreciseSearch event;
    String email;
    long sid;
    long mobileNo;
    
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public long getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(long mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public UserInfo4Interaction getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo4Interaction userInfo) {
		this.userInfo = userInfo;
	}
	public static void initialize(CinClient client) {
		_client = client;
	}

	public PreciseSearch() {
	}

	public void setEvent(Event4PreciseSearch event) {
		this.event = event;
	}
	public Event4PreciseSearch getEvent() {
		return event;
	}
	
	public void preciseSeach() {

		CinRequest req = new CinRequest((byte) 26);

		// Keys are tried in the order sid, mobileNo, email, and only the first one set is sent.
		// For example, with sid 0, a positive mobileNo and an email, only the mobile number goes
		// out. sid and mobileNo share event 1 and header 11.
		if(this.sid > 0){  //优先根据sid账号查询
			req.addHeader(new CinHeader((byte) 13,
					(byte) 1));
			req.addHeader(new CinHeader((byte) 11,this.sid));
		}
		else if(this.mobileNo > 0){  //根据手机号查询
			req.addHeader(new CinHeader((byte) 13,
					(byte) 1));
			req.addHeader(new CinHeader((byte) 11,this.mobileNo));
			
		}else if(this.email != null){ //根据邮箱查询
			
			req.addHeader(new CinHeader((byte) 13,
					(byte) 2));			
			req.addHeader(new CinHeader((byte) 25, this.email));
		}

		// If no key is set, the request is still sent, with no event header and no key.
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// 返回成功
		if (trans.response().isResponseCode((byte) -128)) {
			CinBody body = trans.response().getBody();
			if (body != null) {
				CinMessage msg = CinMessageReader.parse(body.getValue());
				// The parsed profile is stored before searchOK fires, so the listener can read it
				// through getUserInfo.
				this.userInfo = UserInfo4Interaction.getFromInfoFromLBS(msg);
				event.searchOK();
			} else {
				// A success code with no body is reported as a failure, with the status code and
				// no text.
				event.searchFailed(trans.response().getStatusCode(), null);
			}
		} else {// 失败
			// On a failure code, the body, if there is one, is read as the error text.
			String errorText = (trans.response().getBody()!=null)?trans.response().getBody().getString():null;
			event.searchFailed(trans.response().getStatusCode(), errorText);
			
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// Status 0 and null text mark that no response was received. onTimeout passes the same
		// values.
		event.searchFailed((byte) 0, null);
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		event.searchFailed((byte) 0, null);
	}
}
