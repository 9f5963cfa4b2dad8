/*
 * Runs one image transfer over CinTransaction requests, in either direction. To send, a factory
 * makes the object, and a send-index method stores the file info and keeps its request in
 * currentRequest. The response to that request supplies the message id, which sendThumb and
 * sendPackage then attach. This object is the listener for those requests and routes each result
 * to SendEvent, using the first byte of the request's Event value. To receive, the other factory
 * sets the id and package layout, and getThumb and receivePackage report to ReceiveEvent through
 * their own anonymous listeners.
 */
package com.dalnetix.cinclient.dialog;

import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class ClientImage extends ClientMessage
{
    /**
     * Whole image to send, sliced by getPackageData; null until setImage and again after
     * clearImage.
     */
    private byte[]           imageData;
    /**
     * Size used for the package count and sent in the index and send-to headers; for the last
     * slice to be sized right it must equal imageData.length.
     */
    private int              filesize;
    private String           filename;
    /**
     * Ceiling of filesize / packageSize, set whenever file info is stored; onResponseReceived
     * compares it with the acknowledged package id to spot the last package.
     */
    private int              packageTotalCount;
    private int              packageSize;
    /**
     * Index request from the latest send-index call, kept so the last-package acknowledgement can
     * resend it; null until one of those calls runs.
     */
    private CinRequest       currentRequest;

    /**
     * Target of getThumb and receivePackage results; must be set through setReceiveEvent before
     * those calls.
     */
    protected Event4ReceiveImage ReceiveEvent;
    protected Event4SendImage    SendEvent;

    /**
     * Header with key 2 and the peer id, built once and added to most requests;
     * buildMobileIndexRequest and buildSendToRequest use other headers.
     */
    private CinHeader        selfHeader;

    /**
     * The event is stored both as SendEvent and, through the cast, as the base message event, so
     * the runtime object must also be an Event4Message or this throws ClassCastException.
     */
    public static ClientImage createImage4Send(long toId, Event4SendImage event)
    {
        ClientImage clientImage = new ClientImage(toId, event);
        clientImage.setEvent((Event4Message) event);

        return clientImage;
    }

    /**
     * Takes the message id and package layout from the sender's side, so nothing is derived
     * locally; packageSize must be non-zero or the count division throws.
     */
    public static ClientImage createImage4Receive(long fromId, String filename, int filesize, int packageSize, byte[] messageId, long dateTime)
    {  
        ClientImage clientImage = new ClientImage(fromId, dateTime);
        clientImage.setMessageId(messageId);
        clientImage.setFileInfoWithPackageSize(filename, filesize, packageSize);

        return clientImage;
    }

    /**
     * Same as the full factory with a dateTime of 0.
     */
    public static ClientImage createImage4Receive(long fromId, String filename, int filesize, int packageSize, byte[] messageId){
        return createImage4Receive(fromId, filename, filesize, packageSize, messageId,0);
    }

    /**
     * Send side: fixes packageSize at 1024 << 2 = 4096 bytes before any file info is stored, so
     * every package count on this path uses 4096.
     */
    private ClientImage(long toId, Event4SendImage event)
    {
        super(toId);
        this.SendEvent = event;
        this.packageSize = 1024 << 2;
        selfHeader = new CinHeader((byte) 2, toId);
    }

    /**
     * Receive side: leaves packageSize at 0, so setFileInfoWithPackageSize must run before any
     * count is derived.
     */
    private ClientImage(long fromId,long dateTime)
    {
        super(fromId);
        selfHeader = new CinHeader((byte) 2, fromId);
        this._datetime = dateTime;
    }

    /**
     * Rounds the package count up: filesize 10000 with packageSize 4096 gives (10000 + 4095) /
     * 4096 = 3. Returns true only when filesize is at most 10 * 1024 * 1024 = 10485760 bytes and
     * the name has at most 256 characters; a null filename throws on the length check.
     */
    private boolean setFileInfo(String filename, int filesize)
    {
        this.filename = filename;
        this.filesize = filesize;
        packageTotalCount = (this.filesize + this.packageSize - 1) / this.packageSize;
        return (this.filesize <= 1024 * 1024 * 10) && (this.filename.length() <= 256);
    }

    /**
     * Same as setFileInfo, but it stores the given packageSize before dividing, so the count
     * follows the sender's layout.
     */
    private boolean setFileInfoWithPackageSize(String filename, int filesize, int packageSize)
    {
        this.filename = filename;
        this.filesize = filesize;
        this.packageSize = packageSize;
        packageTotalCount = (this.filesize + this.packageSize - 1) / this.packageSize;
        return (this.filesize <= 1024 * 1024 * 10)
                && (this.filename.length() <= 256);
    }

    public void setImage(byte[] image)
    {
        this.imageData = image;
    }

    @Override
    public void setMessageId(byte[] messageId)
    {
        this._messageId = messageId;
    }

    public void setReceiveEvent(Event4ReceiveImage event)
    {
        this.ReceiveEvent = event;
    }

    public int getPackageTotalCount()
    {
        return this.packageTotalCount;
    }

    public String getFilename()
    {
        return filename;
    }

    public int getFilesize()
    {
        return filesize;
    }

    public int getPackageSize()
    {
        return packageSize;
    }

    /**
     * Builds the index request, records it as currentRequest and sends it with this object as
     * listener; the reply lands in onResponseReceived.
     */
    public void sendIndex(String filename, int filesize)
    {
        this.currentRequest = buildIndexRequest(filename, filesize);
        CinTransaction trans = _client.createTransaction(currentRequest, this);
        trans.sendRequest();
    }

    /**
     * Stores currentRequest, so the last-package handling in onResponseReceived can resend this
     * request.
     */
    public void sendIndexToFetion(String filename, int filesize)
    {
        CinRequest index = buildFetionIndexRequest(filename, filesize);
        this.currentRequest = index;
        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    public void sendIndexToMobile(String filename, int filesize)
    {
        CinRequest index = buildMobileIndexRequest(filename, filesize);
        this.currentRequest = index;
        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    public void sendAttachment(String filename, int filesize)
    {
        CinRequest index = buildAttachmentRequest(filename, filesize);
        this.currentRequest = index;
        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    /**
     * Like sendIndex, plus header 10 with value 1, the same value as ImageType_ScratchCard.
     */
    public void sendScratchCardIndex(String filename, int filesize) {
        this.currentRequest = buildIndexRequest(filename, filesize);
        this.currentRequest.addHeader(new CinHeader((byte) 10,
                (byte) 1));
        CinTransaction trans = this._client.createTransaction(this.currentRequest, this);
        trans.sendRequest();
    }

    public void sendScratchCardAttachment(String filename, int filesize) {
        CinRequest index = buildAttachmentRequest(filename, filesize);
        this.currentRequest = index;
        index.addHeader(new CinHeader((byte) 10,
                (byte) 1));
        CinTransaction trans = this._client.createTransaction(index, this);
        trans.sendRequest();
    }

    public void sendScratchCardToFetion(String filename, int filesize) {
        CinRequest index = buildFetionIndexRequest(filename, filesize);
        this.currentRequest = index;
        index.addHeader(new CinHeader((byte) 10,
                (byte) 1));
        CinTransaction trans = this._client.createTransaction(index, this);
        trans.sendRequest();
    }

    public void sendScratchCardToMobile(String filename, int filesize) {
        CinRequest index = buildMobileIndexRequest(filename, filesize);
        this.currentRequest = index;
        index.addHeader(new CinHeader((byte) 10,
                (byte) 1));
        CinTransaction trans = this._client.createTransaction(index, this);
        trans.sendRequest();
    }

    private CinRequest buildIndexRequest(String filename, int filesize)
    {
        // Runs before _mobileNum is read below, so whatever it updates on this object is visible
        // to the header check.
        if (_event != null)
        {
            _event.setMobileNo();
        }
        // Must come before the info headers, which read packageSize and packageTotalCount.
        setFileInfo(filename, filesize);

        CinRequest index = new CinRequest((byte) 14);
        // Header 11 is added only for a positive number, so 0 or a negative value leaves it out.
        if (_mobileNum > 0)
            index.addHeader(new CinHeader((byte) 11, _mobileNum));
        index.addHeader(selfHeader);
        index.addHeader(chatHeader);
        index.addHeader(new CinHeader((byte) 18, 1L));
        // Header 13 value 16 is the same value that onResponseReceived and onSendFailed match for
        // index replies; IMAGE_Index has this value.
        index.addHeader(new CinHeader((byte) 13, (byte) 16));
        CinMessage info = new CinMessage((byte) 16);

        // Keys 1 to 4 here match the IMAGEINFO_ constants below.
        info.addHeader(new CinHeader((byte) 1, filename));
        info.addHeader(new CinHeader((byte) 2, filesize));
        info.addHeader(new CinHeader((byte) 3, packageSize));
        info.addHeader(new CinHeader((byte) 4,
                packageTotalCount));
        // Caption text is added as a body only when it is non-null and non-empty.
        if((_message!=null)&&(!_message.equals(""))){
            info.addBody(new CinBody(_message));
        }
        index.addBody(info.toBytes());
        return index;
    }

    private CinRequest buildAttachmentRequest(String filename, int filesize)
    {
        setFileInfo(filename, filesize);

        CinRequest index = new CinRequest((byte) 14);
        index.addHeader(selfHeader);
        // Value 32 shares the index branch with 16 in the response and failure handlers.
        index.addHeader(new CinHeader((byte) 13, (byte) 32));

        CinMessage info = new CinMessage((byte) 16);
        info.addHeader(new CinHeader((byte) 1, this.filename));
        info.addHeader(new CinHeader((byte) 2, this.filesize));
        info.addHeader(new CinHeader((byte) 3, this.packageSize));
        info.addHeader(new CinHeader((byte) 4, this.packageTotalCount));
        index.addBody(info.toBytes());
        return index;
    }

    private CinRequest buildFetionIndexRequest(String filename, int filesize) {
        setFileInfo(filename, filesize);
        CinRequest index = new CinRequest((byte) 14);
        index.addHeader(selfHeader);
        index.addHeader(new CinHeader((byte) 13, (byte) 16));
        index.addHeader(fetionHeader);
        CinMessage info = new CinMessage((byte) 16);
        info.addHeader(new CinHeader((byte) 1, this.filename));
        info.addHeader(new CinHeader((byte) 2, this.filesize));
        info.addHeader(new CinHeader((byte) 3, this.packageSize));
        info.addHeader(new CinHeader((byte) 4, this.packageTotalCount));
        index.addBody(info.toBytes());
        return index;
    }

    private CinRequest buildMobileIndexRequest(String filename, int filesize){
    	if (_event != null)
    	{
    		_event.setMobileNo();
    	}
    	setFileInfo(filename, filesize);
    	CinRequest index = new CinRequest((byte) 14);
        // Puts _mobileNum under key 2 in place of selfHeader, so this request is addressed by
        // number instead of the peer id.
        index.addHeader(new CinHeader((byte) 2
                , _mobileNum));
        index.addHeader(new CinHeader((byte) 13, (byte) 16));
        CinMessage info = new CinMessage((byte) 16);
        info.addHeader(new CinHeader((byte) 1, this.filename));
        info.addHeader(new CinHeader((byte) 2, this.filesize));
        info.addHeader(new CinHeader((byte) 3, this.packageSize));
        info.addHeader(new CinHeader((byte) 4, this.packageTotalCount));
        index.addBody(info.toBytes());
        return index;
    }
    
    /**
     * Needs _messageId from a successful index response; the reply is routed to the case-17 branch
     * of onResponseReceived or onSendFailed.
     */
    public void sendThumb(byte[] thumb)
    {
        CinRequest index = new CinRequest((byte) 14);
        index.addHeader(selfHeader);
        index.addHeader(new CinHeader((byte) 13, (byte) 17));
        index.addHeader(new CinHeader((byte) 5, this._messageId));
        index.addBody(thumb);

        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    /**
     * Slices imageData, so setImage must have been called and clearImage not yet called.
     */
    public void sendPackage(int packageId)
    {
        byte[] packageData = getPackageData(packageId);
        sendPackage(packageId, packageData);
    }

    /**
     * Package id goes in header 22, which the response and failure handlers read back to name the
     * package.
     */
    public void sendPackage(int packageId, byte[] packageData)
    {
        CinRequest pack = new CinRequest((byte) 14);
        pack.addHeader(selfHeader);
        pack.addHeader(new CinHeader((byte) 13, (byte) 18));
        pack.addHeader(new CinHeader((byte) 22, packageId));
        pack.addHeader(new CinHeader((byte) 5, this._messageId));
        pack.addBody(packageData);

        CinTransaction trans = _client.createTransaction(pack, this);
        trans.sendRequest();
    }

    @Override
    public void sendTo(long[] list)
    {
        CinRequest req = buildSendToRequest(list);

        _client.createTransaction(req, this).sendRequest();
    }

    public void sendScratchCardTo(long[] list) {
        CinRequest req = buildSendToRequest(list);
        req.addHeader(new CinHeader((byte) 10,
                (byte) 1));
        _client.createTransaction(req, this).sendRequest();
    }

    /**
     * Method 2 requests are handled apart from the byte-based routing: success calls _event.sendOK
     * and failure calls _event.sendFailed.
     */
    private CinRequest buildSendToRequest(long[] list) {
        CinRequest req = new CinRequest((byte) 2);
        req.addHeader(_client.getToSelfHeader());

        // One header 22 per recipient; an empty list adds none.
        for (long to : list) {
            req.addHeader(new CinHeader((byte) 22, (long) to));
        }
        req.addHeader(new CinHeader((byte) 13, (byte) 3));
        // Order matters: header 18 carries the id obtained from the index response, and only
        // afterwards is _messageId replaced by a fresh UUID for header 5. After this call, later
        // thumb or package requests would use the new id.
        req.addHeader(new CinHeader((byte) 18, this._messageId));
        req.addHeader(new CinHeader((byte) 19, this.packageSize));
        req.addHeader(new CinHeader((byte) 21, this.filesize));
        req.addHeader(new CinHeader((byte) 23, this.filename));

        _datetime = System.currentTimeMillis();
        this._messageId = CinHelper.getUUID();
        req.addHeader(new CinHeader((byte) 5,
                this._messageId));

        // Body comes from _message as it stands, with no empty check, unlike buildIndexRequest.
        req.addBody(new CinBody(_message));
        return req;
    }

    /**
     * Uses its own listener instead of this object, so the reply never reaches onResponseReceived;
     * the callbacks find this instance through the state object set before sending.
     */
    public void getThumb() {
        CinRequest index = new CinRequest((byte) 14);
        index.addHeader(selfHeader);
        index.addHeader(new CinHeader((byte) 13, (byte) 3));
        index.addHeader(new CinHeader((byte) 5, this._messageId));
        CinTransaction trans = _client.createTransaction(index, new CinTransactionEvent() {
            public void onSendFailed(CinTransaction trans) {
                ClientImage parent = (ClientImage) trans.getStateObject();
                parent.ReceiveEvent.onThumbReceiveFailed(parent);
            }

            public void onTimeout(CinTransaction trans) {
                ClientImage parent = (ClientImage) trans.getStateObject();
                parent.ReceiveEvent.onThumbReceiveFailed(parent);
            }

            public void onResponseReceived(CinTransaction trans) {
                ClientImage parent = (ClientImage) trans.getStateObject();
                // A missing response or body counts as a failure, so onThumbReceived only gets
                // non-null bytes.
                if ((trans.response() == null) || (trans.response().getBody() == null)) {
                    parent.ReceiveEvent.onThumbReceiveFailed(parent);
                } else {
                    parent.ReceiveEvent.onThumbReceived(parent,
                            trans.response().getBody().getValue());
                }
            }
        });
        trans.setStateObject(this);

        trans.sendRequest();
    }

    /**
     * Asks for one package by index under header 22; the listener reads that header back, so each
     * callback reports the index it asked for, or 0 if the header is absent.
     */
    public void receivePackage(int index) {
        CinRequest pack = new CinRequest((byte) 14);
        pack.addHeader(selfHeader);
        pack.addHeader(new CinHeader((byte) 13, (byte) 1));
        pack.addHeader(new CinHeader((byte) 5, this._messageId));
        pack.addHeader(new CinHeader((byte) 22, index));
        CinTransaction trans = _client.createTransaction(pack, new CinTransactionEvent() {
            public void onSendFailed(CinTransaction trans) {
                ClientImage parent = (ClientImage) trans.getStateObject();
                int index = (int) (trans.request().containsHeader((byte) 22) ? trans.request().getHeader((byte) 22).getInt64() : 0);
                parent.ReceiveEvent.onPackageReceiveFailed(parent, index);
            }

            public void onTimeout(CinTransaction trans) {
                ClientImage parent = (ClientImage) trans.getStateObject();
                int index = (int) (trans.request().containsHeader((byte) 22) ? trans.request().getHeader((byte) 22).getInt64() : 0);
                parent.ReceiveEvent.onPackageReceiveFailed(parent, index);
            }

            public void onResponseReceived(CinTransaction trans) {
                ClientImage parent = (ClientImage) trans.getStateObject();
                int index = (int) (trans.request().containsHeader((byte) 22) ? trans.request().getHeader((byte) 22).getInt64() : 0);
                // Success needs both response code -128 and a body; any other code, or a missing
                // body, is reported as a failure for that index.
                if ((!trans.response().isResponseCode((byte) -128)) || (trans.response().getBody() == null))
                    parent.ReceiveEvent.onPackageReceiveFailed(parent, index);
                else
                    parent.ReceiveEvent.onPackageReceived(parent, index, trans.response().getBody().getValue());
            }
        });
        trans.setStateObject(this);
        trans.sendRequest();
    }

    @Override
    public void onResponseReceived(CinTransaction trans)
    {
        // Code -128 is the only success path. Codes -122 and -127 get their own SendEvent
        // callbacks, and any other code falls through to onSendFailed.
        if (trans.response().isResponseCode((byte) -128))
        {
            if (trans.request().isMethod((byte) 2))
            {
                this._event.sendOK();
                return;
            }

            // A request with no Event leaves responseType at 0, which matches no case, so no
            // callback fires.
            byte responseType = 0;
            if(trans.request().Event!=null){
            responseType = trans.request().Event.getValue()[0];
            }
            switch (responseType)
            {
            case 16:
            case 32:
                // Stores the id that sendThumb and sendPackage attach in header 5; onSendIndexOK
                // fires only once an id is known.
                if (trans.response().containsHeader((byte) 5))
                {
                    _messageId = trans.response().getHeader((byte) 5).getValue();
                }

                // Header 12 updates the user's remaining SMS quota and notifies the client event
                // before the send callback runs.
                if (trans.response().containsHeader((byte) 12))
                {
                    this._user.setSmsLeftQuota(trans.response().getHeader((byte) 12).getInt64());
                    this._client.getEvent().onSMSQuotaChanged(this._user.getSmsLeftQuota());
                }

                if (_messageId != null)   
                {
                    SendEvent.onSendIndexOK(this);
                }
                break;
            case 17:
                if (trans.response().containsHeader((byte) 12))
                {
                    this._user.setSmsLeftQuota(trans.response().getHeader((byte) 12).getInt64());
                    this._client.getEvent().onSMSQuotaChanged(this._user.getSmsLeftQuota());
                }
                SendEvent.onSendThumbOK(this);
                break;
            case 18:
                // Package id is read from the request's own header 22, defaulting to 0.
                Long packageId = (long) 0L;
                if (trans.request().getHeader((byte) 22) != null) {
                    packageId = trans.request().getHeader((byte) 22).getInt64();
                }
                // With packageTotalCount 3, the reply for package 2 gives 2 + 1 == 3, so success
                // for that package is reported only after the resent index request is answered.
                // Needs currentRequest from an earlier send-index call.
                if (packageId + 1 == this.packageTotalCount) {
                    // Last package: resend the index request with event 48 and the content id
                    this.currentRequest.Event.setInt64(48);
                    this.currentRequest.addHeader(new CinHeader((byte) 5, this._messageId));
                    // The follow-up listener reports packageTotalCount - 1 as the package index
                    // for every outcome, success or failure.
                    CinTransaction indextrans = this._client.createTransaction(this.currentRequest, new CinTransactionEvent() {
                        public void onSendFailed(CinTransaction trans) {
                            ClientImage.this.SendEvent.onSendPackageFailed((ClientImage) trans.getStateObject(), ClientImage.this.packageTotalCount - 1);
                        }

                        public void onTimeout(CinTransaction trans) {
                            ClientImage.this.SendEvent.onSendPackageFailed((ClientImage) trans.getStateObject(), ClientImage.this.packageTotalCount - 1);
                        }

                        public void onResponseReceived(CinTransaction trans) {
                            if (trans.response().isResponseCode((byte) -128))
                                ClientImage.this.SendEvent.onSendPackageOK((ClientImage) trans.getStateObject(), ClientImage.this.packageTotalCount - 1);
                            else
                                ClientImage.this.SendEvent.onSendPackageFailed((ClientImage) trans.getStateObject(), ClientImage.this.packageTotalCount - 1);
                        }
                    });
                    // Lets the listener recover this instance through getStateObject.
                    indextrans.setStateObject(this);
                    indextrans.sendRequest();
                } else {
                    SendEvent.onSendPackageOK(this, packageId.intValue());
                }
                break;
            }
        }
        else if (trans.response().isResponseCode((byte) -122))
        {
            SendEvent.onSendImageFailedNeedPicVerify(this);
        }
        else if (trans.response().isResponseCode((byte) -127))
        {
            SendEvent.onSendImageFailedOverQuota(this);
        }
        else
        {
            onSendFailed(trans);
        }
    }

    /**
     * Every slice is packageSize bytes except a short last one. With 10000 bytes and packageSize
     * 4096: ids 0 and 1 copy 4096 bytes from offsets 0 and 4096, and id 2 copies 10000 % 4096 =
     * 1808 bytes from offset 8192. When the length divides evenly, the last slice is full size.
     */
    private byte[] getPackageData(int packageId)
    {
        int payloadSize = packageSize;
        if ((imageData.length % packageSize > 0) && (packageId + 1 == packageTotalCount))
        {
            payloadSize = imageData.length % packageSize;

        }
        byte[] imagePackage = new byte[payloadSize];
        System.arraycopy(imageData, packageId * packageSize, imagePackage, 0, payloadSize);

        return imagePackage;
    }

    /**
     * After this, only the overload of sendPackage that takes explicit data can still send.
     */
    public void clearImage()
    {
        this.imageData = null;
    }

    @Override
    public void onSendFailed(CinTransaction trans)
    {
        // Method 14 requests are routed on the first byte of the Event value, like successful
        // replies; a missing Event or value reports nothing for them.
        if (trans.request().isMethod((byte) 14))
        {
            if ((trans.request().Event != null) && (trans.request().Event.getValue() != null)) {
                byte responseType = trans.request().Event.getValue()[0];
                Long packageId;
                switch (responseType) {
                    case 16:
                    case 32:
                        SendEvent.onSendIndexFailed(this);
                        break;
                    case 17:
                        SendEvent.onSendThumbFailed(this);
                        break;
                    case 18:
                        packageId = (long) 0L;
                        if (trans.request().getHeader((byte) 22) != null) {
                            packageId = trans.request().getHeader((byte) 22).getInt64();
                        }
                        SendEvent.onSendPackageFailed(this, packageId.intValue());
                        break;
                }
            }
        }
        // Checked separately, so a send-to failure calls _event.sendFailed.
        if (trans.request().isMethod((byte) 2))
        {
            this._event.sendFailed();
        }
    }

    /**
     * A timeout is treated exactly like a send failure.
     */
    @Override
    public void onTimeout(CinTransaction trans)
    {
        onSendFailed(trans);
    }

    /**
     * Value of header 10 added by the scratch-card variants.
     */
    public static final byte ImageType_ScratchCard       = 0x1;
    public static final byte IMAGEINFO_FILENAME          = 0x1;
    public static final byte IMAGEINFO_FILESIZE          = 0x2;
    public static final byte IMAGEINFO_PACKAGESIZE       = 0x3;
    public static final byte IMAGEINFO_PACKAGECOUNT      = 0x4;
    /**
     * Same value as the header 13 value that index requests carry.
     */
    public static final byte IMAGE_Index                 = 0x10;

}
