package com.dalnetix.cinclient;

import com.dalnetix.cinclient.service.contact.FeiliaoBuddy;
import com.dalnetix.cinclient.service.contact.FetionBuddy;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobotInfo;

import java.util.List;

/**
 * Client events of the tests, each recorded by name.
 */
public class RecordingClientEvent extends CinClientEvent {
	private final Recorder r;

	public RecordingClientEvent(Recorder r) {
		this.r = r;
	}

	public void onLogonFailed() { r.record("onLogonFailed"); }
	public void onLogonOK() { r.record("onLogonOK"); }
	public void onTypingReceived(long from) { r.record("onTypingReceived", from); }
	public void onReplyReceived(long from, byte[] body, long systemTimestampSeconds) { r.record("onReplyReceived", from, body, systemTimestampSeconds); }
	public void onReadReplyReceived(long from, byte[] body) { r.record("onReadReplyReceived", from, body); }
	public void onGroupJoinned(long groupId, String groupName, long creatorId, long dateCreated, long systemTimestampSeconds) { r.record("onGroupJoinned", groupId, groupName, creatorId, dateCreated, systemTimestampSeconds); }
	public void onSMSQuotaChanged(long userId) { r.record("onSMSQuotaChanged", userId); }
	public void needToRegister() { r.record("needToRegister"); }
	public void receiveNewFeilioaUser(List<FeiliaoBuddy> buddies) { r.record("receiveNewFeilioaUser", buddies); }
	public void notifySearchSayHi(long from, long to, String reason, String mobileNo) { r.record("notifySearchSayHi", from, to, reason, mobileNo); }
	public void notifyLocationSayHi(long from, long to, String reason, String latitude, String longitude) { r.record("notifyLocationSayHi", from, to, reason, latitude, longitude); }
	public void notifyShakeSayHi(long from, long to, String reason, String extra) { r.record("notifyShakeSayHi", from, to, reason, extra); }
	public void notifyNoteSayHi(long from, long to, String reason, String portraitNo, String nick, long dateCreated, String note) { r.record("notifyNoteSayHi", from, to, reason, portraitNo, nick, dateCreated, note); }
	public void dpNotifyRobotListVersion(long version) { r.record("dpNotifyRobotListVersion", version); }
	public void dpNotifyRobotInfos(List<CinRobotInfo> robotInfos) { r.record("dpNotifyRobotInfos", robotInfos); }
	public void dpNotifyRobotInfoForSub(long pageIndex, List<CinRobotInfo> robotInfos, String listVersion) { r.record("dpNotifyRobotInfoForSub", pageIndex, robotInfos, listVersion); }
	public void dpNotifyRobotInfoForUnSub(long pageIndex, List<CinRobotInfo> robotInfos, String listVersion) { r.record("dpNotifyRobotInfoForUnSub", pageIndex, robotInfos, listVersion); }
	public void dpNotifyIdRemoveForUnSub(long pageIndex, long startIndex, long endIndex, String version) { r.record("dpNotifyIdRemoveForUnSub", pageIndex, startIndex, endIndex, version); }
	public void dpNotifyUnSubscribe(List<Long> ids) { r.record("dpNotifyUnSubscribe", ids); }
	public void sendMessageOtherOffline(long id,byte[] body) { r.record("sendMessageOtherOffline", id, body); }
	public void blocked(String description) { r.record("blocked", description); }
	public void forceMatching() { r.record("forceMatching"); }
	public void notifyAddFetionBuddy(long from, String reason, String oupengId, boolean joinOupengNet) { r.record("notifyAddFetionBuddy", from, reason, oupengId, joinOupengNet); }
	public void notifyAddFetionBuddyAgree(FetionBuddy fetionBuddy) { r.record("notifyAddFetionBuddyAgree", fetionBuddy); }
	public void notifyAddFetionBuddyRefuse(long fetionUserId) { r.record("notifyAddFetionBuddyRefuse", fetionUserId); }
	public void notifyDeleteFetionBuddy(long userId) { r.record("notifyDeleteFetionBuddy", userId); }
	public void notifyMakeMobileNoPublic(long userId) { r.record("notifyMakeMobileNoPublic", userId); }
	public void notifyMakeMobileNoPublicAgree(long userId, long operateionId) { r.record("notifyMakeMobileNoPublicAgree", userId, operateionId); }
	public void notifyKissPortrait(long userId, long pusherId, String kisserNick, long currentUserTotalKiss) { r.record("notifyKissPortrait", userId, pusherId, kisserNick, currentUserTotalKiss); }
	public void notifyLikePortrait(long userId, long pusherId, String liker, long currentUserTotalLike) { r.record("notifyLikePortrait", userId, pusherId, liker, currentUserTotalLike); }
	public void notifyRemarkPortrait(long userId, long pusherId, String remarkNick, long currentUserTotalRemark) { r.record("notifyRemarkPortrait", userId, pusherId, remarkNick, currentUserTotalRemark); }
	public void notifyNewShakeSayHi(long from, long to, String reason, String extra) { r.record("notifyNewShakeSayHi", from, to, reason, extra); }
	public void notifyNewNoteSayHi(long from, long to, String reason, String portraitNo, String nick, long dateUpdated, String note) { r.record("notifyNewNoteSayHi", from, to, reason, portraitNo, nick, dateUpdated, note); }
	public void systemNotify(long to, String from, byte[] body) { r.record("systemNotify", to, from, body); }
	public void fetionVersionChanged(long version) { r.record("fetionVersionChanged", version); }
	public void setFetionLogonOK() { r.record("setFetionLogonOK"); }
	public void setFetionLogonFailed() { r.record("setFetionLogonFailed"); }
	public void setFetionVisibleOK() { r.record("setFetionVisibleOK"); }
	public void setFetionVisibleFailed() { r.record("setFetionVisibleFailed"); }
	public void setDoNotDisturbOK() { r.record("setDoNotDisturbOK"); }
	public void setDoNotDisturbFailed() { r.record("setDoNotDisturbFailed"); }
	public void setReceiveFetionMessageOK() { r.record("setReceiveFetionMessageOK"); }
	public void setReceiveFetionMessageFailed() { r.record("setReceiveFetionMessageFailed"); }
	public void roamClientSettingOk(byte status) { r.record("roamClientSettingOk", status); }
	public void roamClientSettingFailed(byte status) { r.record("roamClientSettingFailed", status); }
}
