/*
 * Synchronizes the robot list with the server through method-48 requests and reports results to an
 * Event4CinRobot listener. initializeWithoutVersions sends only the stored list version (event 1).
 * initializeWithVersions also appends one body per known robot holding its id and version (event
 * 2), so robotInfoList must be set first. Replies are mapped back to callbacks by request method
 * and event byte: -128 is success, -127 on an event-1 request signals robotListExpired, and every
 * other outcome goes through onSendFailed.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.List;

public class CinRobot implements CinTransactionEvent {
	public static final byte Satus_Successed = 0x01;
	public static final byte Satus_Failed = 0x02;
	public static final byte Satus_Timeout = 0x03;
	public static final byte Satus_SendOk = 0x10;
	
	protected static CinClient _client;
	
	protected Event4CinRobot _event;
	private long robotId ;
	private long robotListVersion ;
	private List<CinRobotInfo> robotInfoList;
	
	
	public static void initialize(CinClient client) {
		_client = client;
	}
	
	public void setEvent(Event4CinRobot event) {
		this._event = event;
	}
	public Event4CinRobot getEvent() {
		return _event;
	}
	
	public long getRobotId() {
		return robotId;
	}

	public void setRobotId(long robotId) {
		this.robotId = robotId;
	}

	public void setRobotListVersion(long robotListVersion) {
		this.robotListVersion = robotListVersion;
	}
	
	public long getRobotListVersion() {
		return robotListVersion;
	}

	public List<CinRobotInfo> getRobotInfoList() {
		return robotInfoList;
	}

	public void setRobotInfoList(List<CinRobotInfo> list) {
		this.robotInfoList = list;
	}

	public  void initializeWithoutVersions(){
		CinRequest req = new CinRequest((byte) 48);
		req.addHeader(new CinHeader((byte) 13,(byte) 1));
		req.addHeader(new CinHeader((byte) 21,robotListVersion));
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void initializeWithVersions(){
		CinRequest req = new CinRequest((byte) 48);
		req.addHeader(new CinHeader((byte) 13,(byte) 2));
		req.addHeader(new CinHeader((byte) 21,robotListVersion));
		CinMessage msg = new CinMessage((byte) 48);
		// One message is reused for every robot: headers 1 and 2 are overwritten on each pass and
		// the message is serialized each time, so each body is a separate snapshot.
		msg.addHeader(new CinHeader((byte) 1));msg.addHeader(new CinHeader((byte) 2));
		// An empty list sends no bodies; a null list throws NullPointerException here.
		for (CinRobotInfo info : robotInfoList) {
			msg.getHeader((byte) 1).setInt64(info.getId());msg.getHeader((byte) 2).setInt64(info.getVersion());
			req.addBody(msg.toBytes());
		}
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if(trans.response().isResponseCode((byte) -128)){
			switch(trans.request().getMethod()){
				case 48 :
					if(trans.request().Event.getValue()[0] == 1)
						_event.initWithoutVersionOK();
					else if(trans.request().Event.getValue()[0] == 2)
						_event.initWithVersionOK();
					break;
			}
		} else if(trans.response().isResponseCode((byte) -127)) {
			// Only an event-1 request gets the expiry callback; -127 on any other request is
			// reported as a failure.
			if(trans.request().isMethod((byte) 48) && trans.request().Event.getValue()[0] == 1) {
				_event.robotListExpired();
				return;
			}
			onSendFailed(trans);
		}else
			onSendFailed(trans);
	}
	@Override
	public void onSendFailed(CinTransaction trans) {
		// A request with any other method or event byte produces no callback.
		switch(trans.request().getMethod()){
		case 48 :
			if(trans.request().Event.getValue()[0] == 1)
				_event.initWithoutVersionFailed();
			else if(trans.request().Event.getValue()[0] == 2)
				_event.initWithVersionFailed();
			break;
		}
	}
	@Override
	public void onTimeout(CinTransaction trans) {
		// Timeouts share the failure path.
		onSendFailed(trans);
	}
	
}
