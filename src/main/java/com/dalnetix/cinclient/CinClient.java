package com.dalnetix.cinclient;

import com.dalnetix.cinclient.dialog.CinDialog;
import com.dalnetix.cinclient.dialog.CinDialogManager;
import com.dalnetix.cinclient.dialog.CinFetionDialog;
import com.dalnetix.cinclient.dialog.CinGroup;
import com.dalnetix.cinclient.dialog.ClientMessage;
import com.dalnetix.cinclient.handler.CinClientFileHandler;
import com.dalnetix.cinclient.handler.CinClientGroupHandler;
import com.dalnetix.cinclient.handler.CinClientImageHandler;
import com.dalnetix.cinclient.handler.CinClientMessageHandler;
import com.dalnetix.cinclient.handler.CinClientVoiceHandler;
import com.dalnetix.cinclient.handler.CinDPNotify;
import com.dalnetix.cinclient.handler.CinNotify;
import com.dalnetix.cinclient.handler.CinReadReplyHandler;
import com.dalnetix.cinclient.handler.CinReplyHandler;
import com.dalnetix.cinclient.handler.CinTypingHandler;
import com.dalnetix.cinclient.service.CinAsk;
import com.dalnetix.cinclient.service.CinFile;
import com.dalnetix.cinclient.service.CinInvite;
import com.dalnetix.cinclient.service.CinLBS;
import com.dalnetix.cinclient.service.CinLastVisitor;
import com.dalnetix.cinclient.service.CinLogonImage;
import com.dalnetix.cinclient.service.CinNote;
import com.dalnetix.cinclient.service.CinPicCode;
import com.dalnetix.cinclient.service.CinPortrait;
import com.dalnetix.cinclient.service.CinReport;
import com.dalnetix.cinclient.service.CinSayHi;
import com.dalnetix.cinclient.service.CinTheme;
import com.dalnetix.cinclient.service.CinUser;
import com.dalnetix.cinclient.service.CinUserComplaint;
import com.dalnetix.cinclient.service.CinVoiceMood;
import com.dalnetix.cinclient.service.ColorCloud;
import com.dalnetix.cinclient.service.DefaultPortrait;
import com.dalnetix.cinclient.service.GetGroupList;
import com.dalnetix.cinclient.service.GetLogonImageList;
import com.dalnetix.cinclient.service.GetThemeList;
import com.dalnetix.cinclient.service.GetVoiceMood;
import com.dalnetix.cinclient.service.PreciseSearch;
import com.dalnetix.cinclient.service.UpdateSelfCard;
import com.dalnetix.cinclient.service.VisitingCardHandler;
import com.dalnetix.cinclient.service.adsense.CinAdsense;
import com.dalnetix.cinclient.service.contact.AddFetionBuddy;
import com.dalnetix.cinclient.service.contact.ContactMatching;
import com.dalnetix.cinclient.service.contact.FeiliaoContactHandler;
import com.dalnetix.cinclient.service.contact.FetionBuddyInfoHandler;
import com.dalnetix.cinclient.service.contact.FetionContactHandler;
import com.dalnetix.cinclient.service.contact.ReverseContact;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobot;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobotChallenge;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobotInfoHandler;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobotRandomKey;
import com.dalnetix.cinclient.service.emoticon.EmoticonImage;
import com.dalnetix.cinclient.service.emoticon.EmoticonList;
import com.dalnetix.cinclient.socket.CinSocket;
import com.dalnetix.cinclient.socket.CinSocketHandlerThreadPool;
import com.dalnetix.cinclient.socket.ICinSocketCallback;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.CinTransactionManager;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * The messaging client: it hands itself to every handler and service, keeps the connection to the
 * server and logs the user on as soon as it is connected. The dialogs that incoming messages go to
 * come from the managers that the application sets.
 */
public class CinClient implements ICinSocketCallback {
    private static CinTracer tracer = new CinEmptyTracer();
    private static volatile boolean mainProcessRunning;

    private CinUser user;
    private CinClientEvent event;
    private ICinPowerManager powerManager;
    private String clientVersion;
    private Long oemTag;
    private Long clientAbility;
    private CinHeader toSelfHeader;
    private CinSocket socket;
    private CinDialogManager<CinDialog> dialogManager;
    private CinDialogManager<CinFetionDialog> fetionDialogManager;
    private CinDialogManager<CinGroup> groupDialogManager;

    /**
     * @param clientVersion
     *            type and version joined by "_"
     */
    public CinClient(CinUser user, CinClientEvent event, ICinPowerManager powerManager,
            String clientVersion, long oemTag, long clientAbility) {
        this.user = user;
        this.event = event;
        this.powerManager = powerManager;
        this.clientVersion = clientVersion;
        this.oemTag = oemTag;
        this.clientAbility = clientAbility;
        this.toSelfHeader = new CinHeader((byte) 2, user.getUserId());

        mainProcessRunning = true;
        CinSocketHandlerThreadPool.initialize();
        CinTransactionManager.initialize(this);
        CinUser.initialize(this);
        CinDialog.initialize(this);
        CinGroup.initialize(this);
        ClientMessage.initialize(this, user);
        CinClientMessageHandler.initialize(this);
        CinClientGroupHandler.initialize(this);
        CinClientImageHandler.initialize(this, user);
        CinClientFileHandler.initialize(this, user);
        CinClientVoiceHandler.initialize(this, user);
        CinReplyHandler.initialize(this);
        CinReadReplyHandler.initialize(this);
        CinTypingHandler.initialize(this);
        CinNotify.initialize(this);
        CinDPNotify.initialize(this);
        CinAsk.initialize(this);
        CinFile.initialize(this);
        CinInvite.initialize(this);
        CinLBS.initialize(this);
        CinLastVisitor.initialize(this);
        CinLogonImage.initialize(this);
        CinNote.initialize(this);
        CinPicCode.initialize(this);
        CinPortrait.initialize(this);
        CinReport.initialize(this);
        CinSayHi.initialize(this);
        CinTheme.initialize(this);
        CinUserComplaint.initialize(this);
        CinVoiceMood.initialize(this);
        ColorCloud.initialize(this);
        DefaultPortrait.initialize(this);
        GetGroupList.initialize(this);
        GetLogonImageList.initialize(this);
        GetThemeList.initialize(this);
        GetVoiceMood.initialize(this);
        PreciseSearch.initialize(this);
        UpdateSelfCard.initialize(this);
        VisitingCardHandler.initialize(this);
        CinAdsense.initialize(this);
        AddFetionBuddy.initialize(this);
        ContactMatching.initialize(this);
        FeiliaoContactHandler.initialize(this);
        FetionBuddyInfoHandler.initialize(this);
        FetionContactHandler.initialize(this);
        ReverseContact.initialize(this);
        CinRobot.initialize(this);
        CinRobotChallenge.initialize(this);
        CinRobotInfoHandler.initialize(this);
        CinRobotRandomKey.initialize(this);
        EmoticonImage.initialize(this);
        EmoticonList.initialize(this);
    }

    public static CinTracer getTracer() {
        return tracer;
    }

    public static void setTracer(CinTracer cinTracer) {
        tracer = cinTracer;
    }

    public static boolean isMainProcessRunning() {
        return mainProcessRunning;
    }

    public void setDialogManager(CinDialogManager<CinDialog> manager) {
        dialogManager = manager;
    }

    public void setFetionDialogManager(CinDialogManager<CinFetionDialog> manager) {
        fetionDialogManager = manager;
    }

    public void setGroupDialogManager(CinDialogManager<CinGroup> manager) {
        groupDialogManager = manager;
    }

    /** Connects to the server; the user logs on once the connection stands. */
    public void connect(String host, int port, int timeout) {
        socket = new CinSocket(this);
        socket.connect(host, port, timeout);
    }

    /** Closes the connection and stops the threads that handle responses. */
    public void close() {
        mainProcessRunning = false;
        CinSocketHandlerThreadPool.stop();
        if (socket != null)
            socket.close();
    }

    /** Before a connection stands, the transaction fails as soon as it is sent. */
    public CinTransaction createTransaction(CinRequest request, CinTransactionEvent ev) {
        if (socket == null)
            return CinTransaction.create(request, ev);
        return socket.getManager().create(request, ev);
    }

    public CinHeader getToSelfHeader() {
        return toSelfHeader;
    }

    public CinClientEvent getEvent() {
        return event;
    }

    public CinDialog getDialog(long peerId) {
        return dialogManager.get(peerId);
    }

    public CinDialog getFetion(long peerId) {
        return fetionDialogManager.get(peerId);
    }

    public CinGroup getGroup(long groupId) {
        return groupDialogManager.get(groupId);
    }

    public CinDialogManager<CinGroup> getGroupDialogManager() {
        return groupDialogManager;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Long getOemTag() {
        return oemTag;
    }

    public Long getClientAbility() {
        return clientAbility;
    }

    /** A new lock for each caller, so that one releasing does not end another's hold. */
    public ICinWakeLock getWakeLock() {
        return powerManager.newWakeLock("CinClient");
    }

    @Override
    public void onconnected() {
        user.logon();
    }

    @Override
    public void connectFailed() {
        event.onLogonFailed();
    }

    @Override
    public void disconnected() {
    }

    @Override
    public void onSendBack(int bytes) {
    }

    @Override
    public void onRecvBack(int bytes) {
    }
}
