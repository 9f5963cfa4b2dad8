/*
 * Declares the callbacks a client subclass must implement to hear about logon results, incoming
 * messages and typing, group joins, friend requests from several channels, robot-list paging,
 * portrait reactions and the outcome of setting changes. Every member is abstract, so a concrete
 * subclass has to give each one a body, even an empty one. No state and no call order are defined
 * here. Numeric user ids and raw byte bodies are passed through as the caller supplies them.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.service.contact.FeiliaoBuddy;
import com.dalnetix.cinclient.service.contact.FetionBuddy;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobotInfo;

import java.util.List;

public abstract class CinClientEvent {

    public abstract void onLogonFailed();

    public abstract void onLogonOK();

    public abstract void onTypingReceived(long from);

    /**
     * The body arrives as raw bytes, so decoding is up to the implementation. The timestamp is in
     * seconds, as the parameter name states.
     */
    public abstract void onReplyReceived(long from, byte[] body, long systemTimestampSeconds);

    public abstract void onReadReplyReceived(long from, byte[] body);

    /**
     * dateCreated and systemTimestampSeconds are both plain longs, and nothing here fixes the unit
     * of dateCreated. Implementations should not assume it is in seconds too.
     */
    public abstract void onGroupJoinned(long groupId, String groupName,
                                               long creatorId, long dateCreated, long systemTimestampSeconds);

    public abstract void onSMSQuotaChanged(long userId);

    public abstract void needToRegister();

    /**
     * Takes a list, so one call can report several buddies at once. Nothing in the signature rules
     * out an empty list.
     */
    public abstract void receiveNewFeilioaUser(List<FeiliaoBuddy> buddies);

    // 搜索好友回调
    public abstract void notifySearchSayHi(long from, long to, String reason, String mobileNo);

    // 位置好友回调
    public abstract void notifyLocationSayHi(long from, long to, String reason,
                                             String latitude, String longitude);

    // 摇一摇好友回调
    public abstract void notifyShakeSayHi(long from, long to, String reason, String extra);

    // note好友回调
    public abstract void notifyNoteSayHi(long from, long to, String reason, String portraitNo,
                                                String nick, long dateCreated, String note);

    public abstract void dpNotifyRobotListVersion(long version);

    public abstract void dpNotifyRobotInfos(List<CinRobotInfo> robotInfos);

    /**
     * The Sub and UnSub variants have the same shape: a page index, the robots on that page, and a
     * list version given as a String. dpNotifyRobotListVersion takes its version as a long
     * instead.
     */
    public abstract void dpNotifyRobotInfoForSub(long pageIndex, List<CinRobotInfo> robotInfos, String listVersion);

    public abstract void dpNotifyRobotInfoForUnSub(long pageIndex, List<CinRobotInfo> robotInfos, String listVersion);

    /**
     * Reports a range by start and end index within a page. The signature does not say whether the
     * end index is inclusive.
     */
    public abstract void dpNotifyIdRemoveForUnSub(long pageIndex, long startIndex, long endIndex, String version);

    public abstract void dpNotifyUnSubscribe(List<Long> ids);

    public abstract void sendMessageOtherOffline(long id,byte[] body);

    public abstract void blocked(String description);

    public abstract void forceMatching();

    public abstract void notifyAddFetionBuddy(long from, String reason, String oupengId,
                                              boolean joinOupengNet);

    public abstract void notifyAddFetionBuddyAgree(FetionBuddy fetionBuddy);

    public abstract void notifyAddFetionBuddyRefuse(long fetionUserId);


    // 通知删除手机好友
    public abstract void notifyDeleteFetionBuddy(long userId);

    public abstract void notifyMakeMobileNoPublic(long userId);

    public abstract void notifyMakeMobileNoPublicAgree(long userId, long operateionId);

    // notify kiss
    public abstract void notifyKissPortrait(long userId, long pusherId, String kisserNick, long currentUserTotalKiss);

    // notify like
    public abstract void notifyLikePortrait(long userId, long pusherId, String liker, long currentUserTotalLike);

    // notify remark
    public abstract void notifyRemarkPortrait(long userId, long pusherId, String remarkNick,
                                                     long currentUserTotalRemark);

    /**
     * Takes the same parameters as notifyShakeSayHi. notifyNewNoteSayHi matches notifyNoteSayHi
     * except that its date is named dateUpdated. Each pair is a separate hook that must be
     * implemented on its own.
     */
    public abstract void notifyNewShakeSayHi(long from, long to, String reason, String extra);

    public abstract void notifyNewNoteSayHi(long from, long to, String reason, String portraitNo,
                                                   String nick, long dateUpdated, String note);

    // 系统通知
    public abstract void systemNotify(long to, String from, byte[] body);

    // 飞信版本变更通知
    public abstract void fetionVersionChanged(long version);

    /**
     * The OK/Failed pairs that follow take no arguments. If several requests of the same kind are
     * outstanding, an implementation cannot tell from the call alone which one is being answered.
     */
    public abstract void setFetionLogonOK();

    public abstract void setFetionLogonFailed();

    public abstract void setFetionVisibleOK();

    public abstract void setFetionVisibleFailed();

    public abstract void setDoNotDisturbOK();

    public abstract void setDoNotDisturbFailed();

    public abstract void setReceiveFetionMessageOK();

    public abstract void setReceiveFetionMessageFailed();

    /**
     * Both roaming outcomes carry a single status byte. They are the only setting results here
     * that pass a value.
     */
    public abstract void roamClientSettingOk(byte status);

    public abstract void roamClientSettingFailed(byte status);

}
