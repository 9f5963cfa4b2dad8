/*
 * Group listener that extends Event4Dialog, so an implementation gets every dialog content
 * callback as well as group events. Most group callbacks come in OK and Failed pairs for one
 * operation, and all of them pass the CinGroup concerned. Member changes also pass the affected
 * member ids, updates and departures give the operator's id, and portrait retrieval hands over the
 * portrait bytes.
 */
package com.dalnetix.cinclient.dialog;

import java.util.ArrayList;

public interface Event4Group extends Event4Dialog {

	void OnInitializeOK(CinGroup group);
	void OnInitializeFailed(CinGroup group);

	void OnGroupCreated(CinGroup group);
	void OnGroupCreateFailed(CinGroup group);
	
	void OnGroupMemberUpdated(CinGroup group,ArrayList<Long> memberIds, long operatorId);
	void OnGroupMemberLeaved(CinGroup group,ArrayList<Long> memberIds, long operatorId);
	void OnGroupMembersReset(CinGroup group,ArrayList<Long> memberIds);
	void OnGroupNameUpdated(CinGroup group);
	void OnGroupMaxMemberUpdated(CinGroup group);
	void OnGroupPortraitUpdated(CinGroup group);
	void OnGroupPortraitUpdateOK(CinGroup group);
	void OnGroupPortraitUpdateFailed(CinGroup group);

	void OnInviteBuddyOK(CinGroup group,ArrayList<Long> memberIds);
	void OnInviteBuddyFailed(CinGroup group);
	
	void OnKickBuddyOutOK(CinGroup group);
	void OnKickBuddyOutFailed(CinGroup group);
	
	void OnQuitGroupOK(CinGroup group);
	void OnQuitGroupFailed(CinGroup group);
	
	void OnTakeGroupPortraitOK(CinGroup group,byte[] portrait);
	void OnTakeGroupPortraitFailed(CinGroup group);

	void OnUploadGroupPortraitOK(CinGroup group);
	void OnUploadGroupPortraitFailed(CinGroup group);

	void OnGroupTopicUpdateOK(CinGroup group);
	void OnGroupTopicUpdateFailed(CinGroup group);

	void OnGroupDestroyed(CinGroup group);
}
