/*
 * Builds contact-service requests, one per event constant 0x50 to 0x5C, and routes each reply to
 * abstract callbacks that a subclass implements. Each request method writes its event constant
 * into header 13 and sends through the shared static client, with this handler as the transaction
 * listener. onResponseReceived then reads the first byte of the request's Event value to pick a
 * callback. Inputs come from fields set beforehand (key through setKey, userIds through
 * setUserIds), and parsed results go into fields that the getters expose to the callbacks.
 * initialize must run before any request, since every request uses _client.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.LinkedList;
import java.util.List;

/**
 * Each kind of parsed result lands in a single field, so a later reply of the same kind replaces
 * the list an earlier one left.
 */
public abstract class FeiliaoContactHandler implements CinTransactionEvent
{
	/**
	 * These codes are written into header 13 and matched again as switch cases in
	 * onResponseReceived, so they must stay distinct: Java rejects duplicate case labels.
	 */
	public static final byte Event_GetFeiliaoContact = (byte) 0x50;
	public static final byte Event_AddFeiliaoContact = (byte) 0x51;
	public static final byte Event_RemoveFeilioatContact = (byte) 0x52;
	public static final byte Event_AddMobileNoToBlackList = (byte) 0x53;
	public static final byte Event_RemoveMobileNoToBlackList = (byte) 0x54;
	public static final byte Event_MarkBuddyAsHighlighted = (byte) 0x55;
	public static final byte Event_UnmarkHighlightedBuddy = (byte) 0x56;
	public static final byte Event_GetUserInfoInContactList = (byte) 0x57;
	public static final byte Event_AddRoamingDialog = (byte) 0x58;
	public static final byte Event_RemoveRoamingDialog = (byte) 0x59;
	public static final byte Event_GetRoamingDialog = (byte) 0x5A;
	public static final byte Event_UserBlockListOpertaion = (byte) 0x5B;
	public static final byte Event_GetUserBlockList = (byte) 0x5C;
	/**
	 * Static, so every handler instance sends through whichever client the most recent initialize
	 * call stored.
	 */
	protected static CinClient _client;

	public static void initialize(CinClient client)
	{
		_client = client;
	}

	/**
	 * @param userIds
	 *            the userIds to set
	 */
	public void setUserIds(List<Long> userIds)
	{
		this.userIds = userIds;
	}

	/**
	 * @return the userIds
	 */
	public List<Long> getUserIds()
	{
		return userIds;
	}

	public long getKey()
	{
		return key;
	}
	
	public List<RoamingDialog> getRoamingDialogList()
	{
		return _roamingDialogs;
	}

	/**
	 * key is sent in header 2 by the blacklist and highlight requests, and in header 18 by the
	 * roaming-dialog add, block-add and remove requests, so set it before calling any of them.
	 */
	public void setKey(long key)
	{
		this.key = key;
	}

	public List<FeiliaoBuddy> getFeiliaoBuddies()
	{
		return feiliaoBuddies;
	}
	
	public List<Long> getUserBlockOperationList()
	{
		return _userBlockOperations;
	}
	
	/**
	 * Receives successful replies that have no dedicated callback. For contact fetches, user-info
	 * fetches and roaming-dialog fetches, it runs after the parsed list has been stored.
	 */
	public abstract void handleOK(byte eventNo);

	/**
	 * Also receives status 0 and a null message for send failures and timeouts of every event,
	 * including events that use a dedicated failure callback on an error reply.
	 */
	public abstract void handleFailed(byte eventNo, byte statusCode, String errMessage);

	public abstract void removeContactFailed(boolean isClear, byte statusCode, String errMessage);

	public abstract void removeContactOK(boolean isClear);

	/**
	 * Called only for a -79 reply to Event_GetFeiliaoContact, after feiliaoBuddies has been
	 * replaced with that reply's bodies.
	 */
	public abstract void processing(byte eventNo);
	
	public abstract void addRoamingDialogOK(boolean isBlock);
	
	public abstract void removeRoamingDialogOK(boolean isClear);
	
	public abstract void addRoamingDialogFailed(boolean isBlock, byte statusCode, String errMessage);
	
	public abstract void removeRoamingDialogFailed(boolean isClear, byte statusCode, String errMessage);
	
	public abstract void userBlockListOperationOk(boolean isBlock);
	
	/**
	 * Unlike the other failure callbacks, this one gets no status code or message.
	 */
	public abstract void userBlockListOperationFailed(boolean isBlock);
	
	public abstract void getUserBlockListOk(List<DialogInfo> buddyInfos);

	public void getFeiliaoContact()
	{
		// Reset so that every fetch sends sync id 0 in header 18; a -79 reply later overwrites the
		// field with the value from the reply's header 18.
		syncId = 0;
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetFeiliaoContact));
		req.addHeader(new CinHeader((byte) 18, syncId));
		_client.createTransaction(req, this).sendRequest();
	}	

	public void addFeiliaoContact(List<ContactInfoForAdd> buddys)
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddFeiliaoContact));

		// Each contact becomes one body, in list order; an empty list sends a request that carries
		// only the event header.
		for (ContactInfoForAdd buddy : buddys)
			req.addBody(buddy.toMessage().toBytes());

		_client.createTransaction(req, this).sendRequest();
	}

	public void removeFeiliaoContact(List<ContactInfoForRemove> contactList)
	{
		CinRequest req = new CinRequest((byte) 1);
		// Carries no header 18, so the reply callbacks receive isClear false.
		req.addHeader(new CinHeader((byte) 13, Event_RemoveFeilioatContact));

		for (ContactInfoForRemove buddy : contactList)
			req.addBody(buddy.toMessage().toBytes());

		_client.createTransaction(req, this).sendRequest();
	}
	
	public void clearFeiliaoContact()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_RemoveFeilioatContact));
		// Same event as removeFeiliaoContact, but with header 18 and no bodies; the presence of
		// header 18 is what makes the reply callbacks receive isClear true.
		req.addHeader(new CinHeader((byte) 18, (byte) 1));

		_client.createTransaction(req, this).sendRequest();
	}

	public void addMobileNoToBlacklist()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddMobileNoToBlackList));
		req.addHeader(new CinHeader((byte) 2, key));

		_client.createTransaction(req, this).sendRequest();
	}

	public void removeMobileNoFromBlacklist()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_RemoveMobileNoToBlackList));
		req.addHeader(new CinHeader((byte) 2, key));

		_client.createTransaction(req, this).sendRequest();
	}

	public void markBuddyAsHighlighted()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_MarkBuddyAsHighlighted));
		req.addHeader(new CinHeader((byte) 2, key));

		_client.createTransaction(req, this).sendRequest();
	}

	public void unmarkHighlightedBuddy()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_UnmarkHighlightedBuddy));
		req.addHeader(new CinHeader((byte) 2, key));

		_client.createTransaction(req, this).sendRequest();
	}

	public void getUserInfoInContactList()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetUserInfoInContactList));
		CinMessage getUserInfoReq	= new CinMessage((byte) 1);
		// One message is reused: header 1 is overwritten with each id and serialized straight
		// away, so each body carries a different id. setUserIds must be called first, because the
		// loop reads the userIds field.
		getUserInfoReq.addHeader(new CinHeader((byte) 1));
		for (long userid : userIds)
		{
			getUserInfoReq.getHeader((byte) 1).setInt64(userid);
			req.addBody(getUserInfoReq.toBytes());
		}
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void addRoamingDialog()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddRoamingDialog));
		req.addHeader(new CinHeader((byte) 18, key));

		_client.createTransaction(req, this).sendRequest();
	}
	
	public void addBlockRoamingDialog()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddRoamingDialog));
		req.addHeader(new CinHeader((byte) 18, key));
		// Only the presence of header 19 is checked on reply, which gives isBlock true for
		// addRoamingDialogOK and addRoamingDialogFailed.
		req.addHeader(new CinHeader((byte) 19, (byte) 1));

		_client.createTransaction(req, this).sendRequest();
	}
	
	public void removeRoamingDialog()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_RemoveRoamingDialog));
		req.addHeader(new CinHeader((byte) 18, key));
		
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void clearRoamingDialog()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_RemoveRoamingDialog));
		// Sends no key; the presence of header 22 is what gives isClear true on reply.
		req.addHeader(new CinHeader((byte) 22, (byte) 1));
		
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void getRoamingDialog()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetRoamingDialog));
		
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void userBlockListOperation(List<Long> userIds, boolean isBlockOperation)
	{
		// Kept so that callbacks can read the ids through getUserBlockOperationList; a second call
		// replaces it even while the first reply is still pending.
		_userBlockOperations = userIds;
		
		CinRequest req = new CinRequest((byte) 1);
		// Header 10 is always added, holding 1 or 0, so the reply handler reads its value rather
		// than its presence.
		req.addHeader(new CinHeader((byte) 10, isBlockOperation ? 1 : 0));
		req.addHeader(new CinHeader((byte) 13, Event_UserBlockListOpertaion));
		CinMessage msg;
		// Each id goes into its own body message as header 1, in list order.
		for(long userId : userIds)
		{
			msg	= new CinMessage((byte) 1);
			msg.addHeader(new CinHeader((byte) 1, userId));
			req.addBody(msg.toBytes());	
		}
		
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void getUserBlockList()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetUserBlockList));
		
		_client.createTransaction(req, this).sendRequest();
	}
	
	@Override
	public void onResponseReceived(CinTransaction trans)
	{
		// The event is taken from the stored request rather than the response, so each reply is
		// matched to what was sent.
		byte type = trans.request().Event.getValue()[0];
		// A -128 reply takes the success callbacks. -79 is handled below, and every other code
		// goes to the failure callbacks.
		if (trans.response().isResponseCode((byte) -128))
		{
			switch (type)
			{
			case Event_RemoveFeilioatContact:
				// Header 18 is present only on requests built by clearFeiliaoContact.
				boolean isClearAll = trans.request().containsHeader((byte) 18);
				removeContactOK(isClearAll);
				break;
			case Event_GetFeiliaoContact:
			case Event_GetUserInfoInContactList:
				parseBuddies(trans.response());
				handleOK(type);
				break;	
			case Event_AddRoamingDialog:
				boolean isBlock = trans.request().containsHeader((byte) 19);	
				addRoamingDialogOK(isBlock);
				break;
			case Event_RemoveRoamingDialog:
				boolean isClearRoamingDialogs = trans.request().containsHeader((byte) 22);
				removeRoamingDialogOK(isClearRoamingDialogs);
				break;
			case Event_GetRoamingDialog:
				// Built fresh on each reply: header 1 gives the user id, and the mere presence of
				// header 3 marks the dialog as blocked.
				_roamingDialogs = new LinkedList<RoamingDialog>();
				RoamingDialog roamingDialog;
				for (CinBody body : trans.response().getBodies())
				{
					CinMessage bodyMessage = CinMessageReader.parse(body.getValue());
					roamingDialog = new RoamingDialog();
					roamingDialog.setUserId(bodyMessage.getHeader((byte) 1).getInt64());
					roamingDialog.setBlocked(bodyMessage.getHeader((byte) 3) != null);
					_roamingDialogs.add(roamingDialog);
				}
				handleOK(type);
				break;
			case Event_UserBlockListOpertaion:
				// Header 10 is present on both block and unblock requests, so its value decides
				// the flag.
				userBlockListOperationOk(trans.request().getHeader((byte) 10).getInt64() != 0);				
				break;				
			case Event_GetUserBlockList:
				// These entries are passed straight to the callback and are not kept in any field.
				LinkedList<DialogInfo> bis = new LinkedList<DialogInfo>();							
				for(CinBody body : trans.response().getBodies())
				{
					CinMessage bodyMessage	= CinMessageReader.parse(body.getValue());
					bis.add(new DialogInfo(bodyMessage));
				}		
				getUserBlockListOk(bis);
				break;	
			// Covers the add-contact, blacklist, highlight and plain block-list events, which
			// report success with no parsed data.
			default:
				handleOK(type);
				break;
			}
		}
		else if (trans.response().isResponseCode((byte) -79))
		{
			// Only the contact fetch handles this code; a -79 reply to any other event triggers no
			// callback.
			switch (type)
			{
			case Event_GetFeiliaoContact:
				syncId = trans.response().getHeader((byte) 18).getInt64();
				// parseBuddies replaces the list, so processing must read each partial batch
				// before the next reply arrives.
				parseBuddies(trans.response());
				processing(type);
				break;
			}
		}
		else
		{
			// The reply body's string becomes the error message; a reply without a body gives
			// null.
			String errMessage = trans.response().getBody() == null ? null : trans.response().getBody().getString();
			switch (type)
			{
			case Event_RemoveFeilioatContact:
				boolean isClearAll = trans.request().containsHeader((byte) 18);
				removeContactFailed(isClearAll, trans.response().getStatusCode(), errMessage);
				break;
			case Event_AddRoamingDialog:
				boolean isBlock = trans.request().containsHeader((byte) 19);	
				addRoamingDialogFailed(isBlock, trans.response().getStatusCode(), errMessage);
				break;
			case Event_RemoveRoamingDialog:
				boolean isClearRoamingDialogs = trans.request().containsHeader((byte) 22);
				removeRoamingDialogFailed(isClearRoamingDialogs, trans.response().getStatusCode(), errMessage);
				break;
			case Event_UserBlockListOpertaion:
				userBlockListOperationFailed(trans.request().getHeader((byte) 10).getInt64() != 0);				
				break;
			// Also covers the fetch events, so a failed contact, user-info, roaming-dialog or
			// block-list fetch reports through handleFailed.
			default:
				handleFailed(type, trans.response().getStatusCode(), errMessage);
				break;
			}
		}
	}

	/**
	 * Replaces feiliaoBuddies with a new list holding one FeiliaoBuddy per response body, in
	 * order; a reply with no bodies leaves an empty list.
	 */
	private void parseBuddies(CinResponse response)
	{
		feiliaoBuddies = new LinkedList<FeiliaoBuddy>();
		FeiliaoBuddy buddy;
		for (CinBody body : response.getBodies())
		{
			CinMessage bodyMessage = CinMessageReader.parse(body.getValue());
			buddy = new FeiliaoBuddy(bodyMessage);
			feiliaoBuddies.add(buddy);
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans)
	{
		// The failure is reported with status 0 and no message, whatever the event, so no
		// dedicated failure callback runs here.
		handleFailed(trans.request().Event.getValue()[0], (byte) 0, null);
	}

	@Override
	public void onTimeout(CinTransaction trans)
	{
		handleFailed(trans.request().Event.getValue()[0], (byte) 0, null);
	}

	/**
	 * These fields are package-private and hold null (or 0 for the longs) until a setter, a
	 * request method or a matching reply fills them.
	 */
	List<FeiliaoBuddy> feiliaoBuddies;
	List<RoamingDialog> _roamingDialogs;
	List<Long> _userBlockOperations;
	long key;
	long syncId;
	List<Long> userIds;
}
