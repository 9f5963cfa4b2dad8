/*
 * Location-based features: sharing or cancelling the device's location, a shake match, fetching
 * match results, toggling a search switch and searching buddies by profile filters. Every request
 * uses method 19 with the operation in header 13, and onResponseReceived dispatches on that same
 * byte read back from the request. Results are stored in shakeshakeResult or matchResultList and
 * reported to an Event4CinLBS listener, which must be set before responses arrive; initialize sets
 * the static client shared by all instances.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.ClientLocation;
import com.dalnetix.cinclient.service.entity.UserInfo4Interaction;
import com.dalnetix.cinclient.service.event.Event4CinLBS;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.LinkedList;
import java.util.List;

public class CinLBS implements CinTransactionEvent {
	public static final byte Event_ShakeShake = 0x21;
	public static final byte Event_GetMatchResult = 0x02;
	public static final byte Event_CancelLocation = 0x03;
	public static final byte Event_ShareLocation = 0x04;
	
	public static final byte Event_SearchBuddies = 35;
	public static final byte Event_SearchSwitch_Close = 36;
	public static final byte Event_SearchSwitch_Open = 37;

	protected static CinClient _client;

	/**
	 * Read by buildLocationBody without a null check, so setClientLocation must be called before
	 * any share or shake request.
	 */
	ClientLocation location;

	public void setClientLocation(ClientLocation location) {
		this.location = location;
	}

	Event4CinLBS event;

	UserInfo4Interaction[] shakeshakeResult;
	public UserInfo4Interaction[] getShakeshakeResult() {
		return shakeshakeResult;
	}

	List<UserInfo4Interaction> matchResultList;
	public List<UserInfo4Interaction> getMatchResultList() {
		return matchResultList;
	}

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void shareLocationViaBaseStation() {
		sendLocationRequest(Event_ShareLocation, buildLocationBody(false));
	}

	public void shareLocationViaGPS() {
		sendLocationRequest(Event_ShareLocation, buildLocationBody(true));
	}

	public void shakeShakeViaBaseStation() {
		sendLocationRequest(Event_ShakeShake, buildLocationBody(false));
	}

	public void shakeShakeViaGPS() {
		sendLocationRequest(Event_ShakeShake, buildLocationBody(true));
	}

	/**
	 * GPS mode sends only latitude and longitude under headers 8 and 9; base-station mode sends
	 * the cid, lac, mcc and mnc values plus latitude, longitude and address under headers 1 to 7.
	 * The inner message is serialized into a single request body.
	 */
	private CinBody buildLocationBody(boolean viaGPS) {
		CinMessage body = new CinMessage((byte) 19);
		if (viaGPS) {
			body.addHeader(new CinHeader((byte) 0x08, location.getLatitude()));
			body.addHeader(new CinHeader((byte) 0x09, location.getLongitude()));
		} else {
			body.addHeader(new CinHeader((byte) 0x01, location.getCid()));
			body.addHeader(new CinHeader((byte) 0x02, location.getLac()));
			body.addHeader(new CinHeader((byte) 0x03, location.getMcc()));
			body.addHeader(new CinHeader((byte) 0x04, location.getMnc()));
			body.addHeader(new CinHeader((byte) 0x05, location.getLatitude()));
			body.addHeader(new CinHeader((byte) 0x06, location.getLongitude()));
			body.addHeader(new CinHeader((byte) 0x07, location.getAddress()));
		}
		return new CinBody(body.toBytes());
	}

	private void sendLocationRequest(byte eventType, CinBody body) {
		CinRequest req = new CinRequest((byte) 19);
		req.addHeader(new CinHeader((byte) 13, eventType));
		req.addBody(body);
		_client.createTransaction(req, this).sendRequest();
	}

	public void cancelLocation() {
		CinRequest req = new CinRequest((byte) 19);
		req.addHeader(new CinHeader((byte) 13, Event_CancelLocation));
		_client.createTransaction(req, this).sendRequest();
	}

	public void openSearchSwitch() {
		CinRequest req = new CinRequest((byte) 19);
		req.addHeader(new CinHeader((byte) 13, Event_SearchSwitch_Open ));
		_client.createTransaction(req, this).sendRequest();
	}

	public void closeSearchSwitch() {
		CinRequest req = new CinRequest((byte) 19);
		req.addHeader(new CinHeader((byte) 13, Event_SearchSwitch_Close));
		_client.createTransaction(req, this).sendRequest();
	}
	
	/**
	 * Null or empty province, city and horoscope are left out of the body entirely, while the four
	 * int filters are always sent, so callers cannot omit those.
	 */
	public void seachBuddies( int sex, int age, String province, String city, String horoscope, int weibo, int portrait ){
		CinRequest req = new CinRequest((byte) 19);
		req.addHeader(new CinHeader((byte) 13, Event_SearchBuddies ));
		CinMessage body = new CinMessage( (byte)0x01 );
		body.addHeader(new CinHeader((byte) 0x01, sex ));
		body.addHeader(new CinHeader((byte) 0x02, age ));
		if( province != null && !"".equals(province) ){
			body.addHeader(new CinHeader((byte) 0x03, province ));
		}
		if( city != null && !"".equals(city) ){
			body.addHeader(new CinHeader((byte) 0x04, city ));
		}
		if( horoscope != null && !"".equals(horoscope) ){
			body.addHeader(new CinHeader((byte) 0x05, horoscope ));
		}
		body.addHeader(new CinHeader((byte) 0x06, weibo ));
		body.addHeader(new CinHeader((byte) 0x07, portrait ));
		
		req.addBody(body.toBytes());
		_client.createTransaction(req, this).sendRequest();
	}

	public void getMatchResult() {
		CinRequest req = new CinRequest((byte) 19);
		req.addHeader(new CinHeader((byte) 13, Event_GetMatchResult));
		_client.createTransaction(req, this).sendRequest();
	}

	public void setEvent(Event4CinLBS event) {
		this.event = event;
	}

	public Event4CinLBS getEvent() {
		return event;
	}

	public void onResponseReceived(CinTransaction trans) {
		// Read before the status check so both the success and failure branches can report which
		// operation the response belongs to.
		byte eventType = trans.request().Event.getValue()[0];
		if (trans.response().isResponseCode((byte) -128)) {
			switch (eventType) {
			case Event_GetMatchResult: {
				// A new list replaces the previous one on every successful match-result response;
				// each body is parsed as a separate user entry, so a response without bodies gives
				// an empty list.
				matchResultList = new LinkedList<UserInfo4Interaction>();
				for (CinBody body : trans.response().getBodies()) {
					CinMessage msg = CinMessageReader.parse(body.getValue());
					matchResultList.add(UserInfo4Interaction.getFromInfoFromLBS(msg));
				}
				boolean hasMore = false;
				CinHeader isMore = trans.response().getHeader(
						(byte) 19);
				// Header 19 flags further results: a missing header or a zero first byte means
				// hasMore is false.
				if (isMore != null && (isMore.getValue()[0] != 0)) {
					hasMore = true;
				}
				event.getMatchResultOK(hasMore, matchResultList);

			}
				break;
			case Event_ShakeShake:
				// A successful shake response with no body is reported as a failure with status 0
				// and no message.
				if (trans.response().getBody() == null) {
					event.lbsHandleFailed(Event_ShakeShake, (byte) 0,
							null);
				} else {
					// Four slots indexed by each body's method value minus one, so methods must
					// lie in 1..4; slots no body fills stay null.
					shakeshakeResult = new UserInfo4Interaction[4];
					for (CinBody body : trans.response().getBodies()) {
						CinMessage msg = CinMessageReader.parse(body.getValue());
						shakeshakeResult[msg.getMethod() - 1 ] = UserInfo4Interaction
								.getFromInfoFromLBS(msg);
					}
					event.shakeShakeOK(shakeshakeResult);
				}
				break;
			default:
				// Every other operation (share, cancel, search switches and buddy search) only
				// reports its event byte as success.
				event.lbsHandleOK(trans.request().Event.getValue()[0]);
			}
		} else {
			// On failure the body, when present, is read as a string error message and passed
			// along with the response status code.
			String errorMessage = null;
			
			if( trans.response().getBody() != null ){ 
				errorMessage = trans.response().getBody().getString();
			}
			event.lbsHandleFailed(eventType,
					trans.response().getStatusCode(), errorMessage);
		}
	}

	public void onSendFailed(CinTransaction trans) {
		// Send failures and timeouts use status 0 and a null message, the same shape as the
		// body-less shake failure.
		event.lbsHandleFailed(trans.request().Event.getValue()[0],
				(byte) 0, null);
	}

	public void onTimeout(CinTransaction trans) {
		event.lbsHandleFailed(trans.request().Event.getValue()[0],
				(byte) 0, null);
	}
}
