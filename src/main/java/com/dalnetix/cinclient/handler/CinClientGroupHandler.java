/*
 * Dispatches group notifications by the first byte of the Event header. Every recognised event is
 * answered with response 0x80 and anything else with 0x82. A join raises a client-level event.
 * Settings, member and leave changes look up the existing CinGroup by the sender id, then update
 * it or notify its listener. The client is held in a static field set by initialize, which must
 * run first.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.ArrayList;

public class CinClientGroupHandler {
	private static CinClient	_client;

	public static void initialize(CinClient client) {
		CinClientGroupHandler._client = client;
	}

	public static void process(CinRequest request, CinTransaction trans) {

		CinHeader event = request.Event;
		if (event != null) {

			// Only the leading byte of Event picks the case, so longer Event values are matched by
			// that byte alone.
			switch (event.getValue()[0]) {
				case 0x10:
					// 被加入群
				{
					// All four headers are read without a presence check; the group id comes from
					// From.
					long groupId = request.From.getInt64();
					String groupTopic = request.getHeader((byte) 23).getString();
					long groupPortrait = request.getHeader((byte) 22).getInt64();
					long groupMaxMember = request.getHeader((byte) 19).getInt64();
					long sourceUserId = request.getHeader((byte) 18).getInt64();

					_client.getEvent().onGroupJoinned(groupId, groupTopic, groupPortrait, groupMaxMember,
							sourceUserId);

					// The response is sent only after the listener returns, so a listener that
					// throws leaves the transaction unanswered.
					trans.sendResponse((byte) 0x80);

					break;
				}
				case 0x11:
					// 群设置发生变化
				{
					CinGroup group = (CinGroup) _client.getGroupDialogManager().get(trans.request().From.getInt64());

					ArrayList<CinHeader> headers = request.getHeaders();
					// Headers are scanned in request order and each match fires its own callback.
					// A request carrying both 22 and 23 triggers two events, and a repeated header
					// is applied and announced once per copy.
					for (CinHeader header : headers) {
						if (header.isTypeOf((byte) 22)) {
							group.setGroupPortrait(header.getInt64());

							group.Event.OnGroupPortraitUpdated(group);
						}
						if (header.isTypeOf((byte) 23)) {
							group.setGroupTopic(header.getString());

							group.Event.OnGroupNameUpdated(group);
						}
						if (header.isTypeOf((byte) 19)) {
							group.setGroupMaxMember(header.getInt64());

							group.Event.OnGroupMaxMemberUpdated(group);
						}
					}

					trans.sendResponse((byte) 0x80);

					break;
				}
				case 0x12:
					// 群成员更新
				{
					CinGroup group = (CinGroup) _client.getGroupDialogManager().get(trans.request().From.getInt64());

					ArrayList<CinBody> bodys = request.getBodies();

					long sourceUserId = request.getHeader((byte) 18).getInt64();
					ArrayList<Long> userIds = new ArrayList<Long>();

					// Each body is parsed as a nested message and only its header 1 is kept,
					// giving one id per body in body order; no bodies gives an empty list.
					for (CinBody body : bodys) {
						CinMessage buddyInfo = CinMessageReader.parse(body.getValue());
						userIds.add(new Long(buddyInfo.getHeader((byte) 1).getInt64()));
					}

					group.Event.OnGroupMemberUpdated(group, userIds, sourceUserId);

					trans.sendResponse((byte) 0x80);

					break;
				}
				case 0x13:
					// 退出群
				{
					CinGroup group = (CinGroup) _client.getGroupDialogManager().get(trans.request().From.getInt64());

					// Every copy of header 22 adds one id to the list of members who left.
					ArrayList<CinHeader> userIds = request.getHeaders((byte) 22);
					ArrayList<Long> leavedMembers = new ArrayList<Long>();
					long sourceUserId = request.getHeader((byte) 18).getInt64();
					for (CinHeader header : userIds) {
						leavedMembers.add(new Long(header.getInt64()));
					}

					group.Event.OnGroupMemberLeaved(group, leavedMembers, sourceUserId);

					trans.sendResponse((byte) 0x80);

					break;
				}
				default:
					// Unhandled events change no state and get 0x82 instead of 0x80.
					trans.sendResponse((byte) 0x82);
					break;
			}
		}
	}

}
