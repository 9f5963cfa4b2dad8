/*
 * Manages one group conversation. Each operation builds a method 16 request, or method 15 for
 * fetching the portrait, and sends it with this object as the transaction listener. Most of these
 * requests are addressed by the peer header and tagged with a 13 header value. onResponseReceived
 * treats code -128 as success and dispatches on the request to update the cached topic, portrait,
 * member limit or id and to raise the matching Event4Group callback. Other codes and every timeout
 * go to onSendFailed, except a -124 on initialization. CinGroup.initialize must be called before
 * any request.
 */
package com.dalnetix.cinclient.dialog;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.ArrayList;
import java.util.List;

public class CinGroup extends CinDialog implements CinTransactionEvent {
	/**
	 * Separate from CinDialog's static client; only CinGroup.initialize sets this one, and every
	 * group request here uses it.
	 */
	private static CinClient _client;
	public Event4Group Event;
	private long groupMsgKey;
	long groupMaxMember;
	String groupTopic;
	long groupPortrait;
	List<Long> kickUserIds;

	public List<Long> getKickUserIds() {
		return kickUserIds;
	}

	public void setGroupTopic(String topic) {
		groupTopic = topic;
	}

	public void setGroupPortrait(long portrait) {
		groupPortrait = portrait;
	}

	public void setGroupMaxMember(long groupMaxMember) {
		this.groupMaxMember = groupMaxMember;
	}

	public String getGroupTopic() {
		return groupTopic;
	}

	public long getGroupPortrait() {
		return groupPortrait;
	}

	public long getGroupMaxMember() {
		return groupMaxMember;
	}

	public long getGourpMsgKey() {
		return groupMsgKey;
	}

	public void setGourpMsgKey(long _gourpMsgKey) {
		groupMsgKey = _gourpMsgKey;
	}

	/**
	 * The group id becomes the peer id; a creation reply later overwrites it with the id the
	 * server returns.
	 */
	public CinGroup(long groupId, Event4Group event) {
		super(groupId);
		Event = event;
	}

	public static void initialize(CinClient client) {
		_client = client;
	}

	/**
	 * create a new group
	 */
	public void createGroup() {
		// Sends the topic and portrait cached beforehand, with no peer header and no 13 header, so
		// setGroupTopic and setGroupPortrait should be called first.
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(new CinHeader((byte) 23,
				groupTopic));
		req.addHeader(new CinHeader((byte) 22,
				groupPortrait));
		_client.createTransaction(req, this).sendRequest();
	}

	public void updateGroupTopic(String groupTopic) {
		// The cached topic changes before the server confirms; on reply, the 23 header in the
		// request selects OnGroupTopicUpdateOK.
		this.groupTopic = groupTopic;
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) 1));
		req.addHeader(new CinHeader((byte) 23,
				groupTopic));
		_client.createTransaction(req, this).sendRequest();
	}

	public void updateGroupPortrait(long groupPortrait) {
		this.groupPortrait = groupPortrait;
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) 1));
		req.addHeader(new CinHeader((byte) 22,
				groupPortrait));
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * The raw portrait bytes go in the body; a 22 header in the reply, if present, becomes the
	 * cached portrait.
	 */
	public void uploadGroupPortrait(byte[] portrait) {
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) 10));
		req.addBody(portrait);
		_client.createTransaction(req, this).sendRequest();
	}

	public void inviteBuddy(List<Long> userIds) {
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) 2));
		// Each user id gets its own 22 header; the success handler reads these back from the
		// request to report who was invited.
		for (Long userId : userIds) {
			req.addHeader(new CinHeader((byte) 22,
					userId.longValue()));
		}
		_client.createTransaction(req, this).sendRequest();
	}

	public void quitGroup() {
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) 3));
		_client.createTransaction(req, this).sendRequest();
	}

	public void kickBuddyOut(List<Long> userIds) {
		// Kick and quit both send 13 value 3, and the handlers tell them apart by whether an 18
		// header is present. An empty list therefore adds no 18 header, and its reply is reported
		// as a quit.
		kickUserIds = userIds;
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		for (Long userId : kickUserIds) {
			req.addHeader(new CinHeader((byte) 18, userId.longValue()));
		}
		req.addHeader(new CinHeader((byte) 13,
				(byte) 3));
		_client.createTransaction(req, this).sendRequest();
	}

	public void initializeGroup(long messageKey) {
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) 4));
		// A messageKey of zero or less sends no 18 header.
		if (messageKey > 0)
			req.addHeader(new CinHeader((byte) 18,
					messageKey));
		_client.createTransaction(req, this).sendRequest();
	}

	public void initializeGroupACK() {
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(getPeerHeader());
		req.addHeader(new CinHeader((byte) 13,
				(byte) -128));
		_client.createTransaction(req, this).sendRequest();
	}

	public void takeGroupPortrait() {
		// Method 15 is checked in both handlers before any other dispatch, and the reply body goes
		// to OnTakeGroupPortraitOK.
		CinRequest req = new CinRequest((byte) 15);
		req.addHeader(new CinHeader((byte) 13,
				(byte) 2));
		req.addHeader(getPeerHeader());
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Only response code -128 counts as success.
		if (trans.response().isResponseCode(
				(byte) -128)) {
			// Tested first because this request carries 13 value 2, the same value inviteBuddy
			// sends.
			if (trans.request().isMethod((byte) 15))
				Event.OnTakeGroupPortraitOK(this, trans.response().getBody()
						.getValue());
			else if (trans.request().Event == null){
				// A request with a null Event is handled as a creation reply. The response's 18
				// header becomes the group id and its 19 header the member limit, and both are
				// read without a presence check.
				this._peerId = trans.response().getHeader((byte) 18)
						.getInt64();
				this.groupMaxMember = trans.response().getHeader((byte) 19)
						.getInt64();
				Event.OnGroupCreated(this);
				
			}
			else {
				// Dispatch uses the first byte of the request's Event value.
				byte eventType = trans.request().Event.getValue()[0];
				switch (eventType) {
				case 3:
					if (trans.request().containsHeader(
							(byte) 18))
						Event.OnKickBuddyOutOK(this);
					else
						Event.OnQuitGroupOK(this);
					break;
				case 4:
					{
						// Every response header is scanned in order. Each 23, 22 or 19 header
						// updates its field and fires its own event, so a repeated header fires
						// again.
						ArrayList<CinHeader> headers = trans.response().getHeaders(); 
						for(CinHeader header : headers )
						{
							switch(header.getType()){
								case 23:
									this.groupTopic = header.getString();
									Event.OnGroupNameUpdated(this);
									break;
								case 22:
									this.groupPortrait = header.getInt64();
									Event.OnGroupPortraitUpdated(this);
									break;
								case 19:
									this.groupMaxMember = header.getInt64();
									Event.OnGroupMaxMemberUpdated(this);
									break;
							}
						}
						// Members are reset only when a 19 header came back. Each body is parsed
						// as a message, and its 1 header gives one member id, so three bodies
						// yield a list of three ids.
						if (trans.response().containsHeader(
								(byte) 19)) {
							ArrayList<CinBody> bodys = trans.response().getBodies();
							ArrayList<Long> memberIds = new ArrayList<Long>();
							for(CinBody body : bodys){
								memberIds.add(CinMessageReader.parse(body.getValue()).getHeader((byte) 1).getInt64());
							}
							Event.OnGroupMembersReset(this,memberIds);
						}
						// Raised after all updates, whether or not members were reset.
						Event.OnInitializeOK(this);
					}
					break;
				case 2:
					ArrayList<Long> userIds = new ArrayList<Long>();
					// The invited ids come from the sent request, not from the response.
					ArrayList<CinHeader> userHeaders = trans.request().getHeaders((byte) 22);
					for (CinHeader userId : userHeaders) {
						userIds.add(userId.getInt64());
					}
					Event.OnInviteBuddyOK(this, userIds);
					break;
				case 10:
					if (trans.response().containsHeader(
							(byte) 22)) {
						this.groupPortrait = trans.response().getHeader(
								(byte) 22).getInt64();
					}
					Event.OnUploadGroupPortraitOK(this);
					break;
				case 1:
					// If the request had neither a 23 nor a 22 header, no event fires.
					if (trans.request().containsHeader(
							(byte) 23))
						Event.OnGroupTopicUpdateOK(this);
					else if (trans.request().containsHeader(
							(byte) 22))
						Event.OnGroupPortraitUpdateOK(this);
					break;

				}
			}
		}
		else if(trans.response().isResponseCode((byte) -124) && trans.request().Event != null && trans.request().Event.getValue()[0] == 4)
		{
			// A -124 reply counts as destruction only when the request's Event starts with 4; any
			// other -124 falls through to onSendFailed.
			Event.OnGroupDestroyed(this);
		}
		else {
			onSendFailed(trans);
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// Follows the same order as the success dispatch: method 15 first, then a null Event as
		// creation, then the first Event byte.
		if (trans.request().isMethod((byte) 15))
			Event.OnTakeGroupPortraitFailed(this);
		else if (trans.request().Event == null) {
			Event.OnGroupCreateFailed(this);
		}
		else {
			byte eventType = trans.request().Event.getValue()[0];
			switch (eventType) {
			case 3:
				if (trans.request().containsHeader(
						(byte) 18))
					Event.OnKickBuddyOutFailed(this);
				else
					Event.OnQuitGroupFailed(this);
				break;
			case 4:
				Event.OnInitializeFailed(this);
				break;
			case 2:
				Event.OnInviteBuddyFailed(this);
				break;
			case 10:
				Event.OnUploadGroupPortraitFailed(this);
				break;
			case 1:
				if (trans.request().containsHeader(
						(byte) 23))
					Event.OnGroupTopicUpdateFailed(this);
				else if (trans.request().containsHeader(
						(byte) 22))
					Event.OnGroupPortraitUpdateFailed(this);
				break;

			}
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		// A timeout raises the same failure callbacks as an error reply.
		onSendFailed(trans);
	}
}
