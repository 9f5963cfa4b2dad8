/*
 * Carries one file transfer over CIN transactions, either sending or receiving. On the sending
 * side, an index request describes the file's name, size, package size and package count. The
 * index response supplies the message id that later thumbnail and package requests carry. Packages
 * are sliced from a memory-mapped copy of the file. Responses to these sends return to this
 * object's callbacks, which dispatch on the request's event byte to SendEvent. On the receiving
 * side, the object is built with a known size and package size, and each thumbnail or package
 * fetch gets its own callback that reports to ReceiveEvent. Call order matters: prepare (through a
 * send-index method) and setByteBuffer must run before sendPackage(int).
 */
package com.dalnetix.cinclient.dialog;

import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ClientFile extends ClientMessage {

    /**
     * Send constructor: packageSize is fixed at 8192 here, so the package count that a later
     * prepare call derives uses 8192. The type-2 header built from mobileNo is reused by most
     * requests.
     */
    private ClientFile(long mobileNo, Event4SendFile eventSendFile) {
        super(mobileNo);

        SendEvent = eventSendFile;

        packageSize = 8192;
        header = new CinHeader((byte) 2, mobileNo);
    } // constructor

    /**
     * Receive constructor: packageSize stays 0 until prepareWithPackageSize sets it, and the given
     * dateTime is kept as the message time.
     */
    private ClientFile(long mobileNo, long dateTime) {
        super(mobileNo);

        header = new CinHeader((byte) 2, mobileNo);
        this._datetime = dateTime;
    } // constructor

    /**
     * The send event is also registered as the general message event through a cast, so the object
     * passed must implement Event4Message or the cast throws ClassCastException.
     */
    public static ClientFile createFile4Send(long mobileNo,
            Event4SendFile eventSendFile) {

        ClientFile clientFile = new ClientFile(mobileNo, eventSendFile);
        clientFile.setEvent((Event4Message) eventSendFile);
        return (clientFile);
    }

    /**
     * The message id is stored before the sizes are prepared. The boolean from
     * prepareWithPackageSize is ignored, so a file over the size or name limit still yields an
     * object.
     */
    public static ClientFile createFile4Receive(long mobileNo, String fileName,
            int fileSize, int packageSize, byte[] messageId, long dateTime) {
        ClientFile clientFile = new ClientFile(mobileNo, dateTime);
        clientFile.setMessageId(messageId);
        clientFile.prepareWithPackageSize(fileName, fileSize, packageSize);
        return (clientFile);
    }

    /**
     * Same as the full overload, with 0 as the date-time.
     */
    public static ClientFile createFile4Receive(long mobileNo, String fileName,
            int fileSize, int packageSize, byte[] messageId) {
        return (ClientFile.createFile4Receive(mobileNo, fileName, fileSize,
                packageSize, messageId, 0));
    }

    // Package count is rounded up so a partial last package is included.
    private boolean prepare(String name, int size) {
        filename = name;
        filesize = size;
        // Example: a 20000-byte file with packageSize 8192 gives (20000 + 8191) / 8192 = 3. A
        // 16384-byte file gives 24575 / 8192 = 2, and size 0 gives 0. The result is true only for
        // at most 10 MiB (10485760 bytes) and at most 256 name characters. Callers in this class
        // ignore it.
        packageTotalCount = (filesize + packageSize - 1) / packageSize;
        return (filesize <= 10 * 1024 * 1024 && filename.length() <= 256);
    }

    private boolean prepareWithPackageSize(String name, int size,
            int pkgSize) {
        filename = name;
        filesize = size;
        packageSize = pkgSize;
        // Same arithmetic as prepare, but the package size comes from the sender. A pkgSize of 0
        // makes the division throw ArithmeticException.
        packageTotalCount = (filesize + packageSize - 1) / packageSize;
        return (filesize <= 10 * 1024 * 1024 && filename.length() <= 256);
    }

    /**
     * Maps the whole file read-only, then closes the RandomAccessFile. A FileChannel mapping stays
     * valid after its channel is closed. On an I/O error, the stack trace is printed and
     * fileBuffer keeps its previous value.
     */
    public void setByteBuffer(File file) {
        try {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            fileBuffer = f.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, f.length());
            f.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMessageId(byte[] messageId) {
        // Stores the array reference as given. Thumbnail, package and sendTo requests all read it.
        this._messageId = messageId;
    }

    public void setReceiveEvent(Event4ReceiveFile event) {
        // Must be set before getThumb or receivePackage responses arrive, because their callbacks
        // dereference ReceiveEvent without a null check.
        ReceiveEvent = event;
    }

    public int getPackageTotalCount() {
        return packageTotalCount;
    }

    public String getFilename() {
        return filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void sendIndex(String name, int size, boolean isVideo) {
        if (this._event != null) {
            // Runs before prepare, so the event's mobile number is set before the index request is
            // built.
            this._event.setMobileNo();
        }
        // prepare runs first so that packageTotalCount matches name and size when the info body is
        // filled in.
        this.prepare(name, size);

        CinRequest index = new CinRequest((byte) 22);
        index.addHeader(header);
        index.addHeader(chatHeader);
        // The extra type-11 header goes in only for a positive _mobileNum; zero or negative omits
        // it.
        if(_mobileNum>0)
        	index.addHeader(new CinHeader((byte) 11,_mobileNum));
        index.addHeader(new CinHeader((byte) 13, File_Index));
        // Video requests add headers 10 and 19, each with value 1.
        if (isVideo) {
            index.addHeader(new CinHeader((byte) 10, (long) 1));
            index.addHeader(new CinHeader((byte) 19, (long) 1));
        }

        // The info body is a nested CinMessage of type File_Index holding the four FILEINFO
        // fields. It is serialized to bytes and attached as the request body.
        CinMessage info = new CinMessage(File_Index);

        info.addHeader(new CinHeader(FILEINFO_FILENAME, filename));
        info.addHeader(new CinHeader(FILEINFO_FILESIZE, size));
        info.addHeader(new CinHeader(FILEINFO_PACKAGESIZE, packageSize));
        info.addHeader(new CinHeader(FILEINFO_PACKAGECOUNT, packageTotalCount));

        index.addBody(info.toBytes());

        // Passing this as the transaction event routes the reply to onResponseReceived, where
        // event value File_Index adopts the returned message id.
        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    public void sendIndexToFetion(String name, int size, boolean isVideo) {
        // Unlike sendIndex, this variant skips the event's setMobileNo call and the mobile-number
        // header, and adds fetionHeader instead of chatHeader.
        this.prepare(name, size);

        CinRequest index = new CinRequest((byte) 22);
        index.addHeader(header);
        index.addHeader(new CinHeader((byte) 13, File_Index));
        index.addHeader(fetionHeader);

        if (isVideo) {
            index.addHeader(new CinHeader((byte) 10, (long) 1));
            index.addHeader(new CinHeader((byte) 19, (long) 1));
        }

        CinMessage info = new CinMessage(File_Index);

        info.addHeader(new CinHeader(FILEINFO_FILENAME, filename));
        info.addHeader(new CinHeader(FILEINFO_FILESIZE, size));
        info.addHeader(new CinHeader(FILEINFO_PACKAGESIZE, packageSize));
        info.addHeader(new CinHeader(FILEINFO_PACKAGECOUNT, packageTotalCount));

        index.addBody(info.toBytes());

        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    public void sendIndexToMobile(String name, int size, boolean isVideo) {
        if (this._event != null) {
            this._event.setMobileNo();
        }
        // Unlike sendIndex, this variant omits the shared sender header and chatHeader. A positive
        // _mobileNum is sent in a type-2 header instead of type 11.
        this.prepare(name, size);

        CinRequest index = new CinRequest((byte) 22);
        if(_mobileNum>0)
        	index.addHeader(new CinHeader((byte) 2,_mobileNum));
        index.addHeader(new CinHeader((byte) 13, File_Index));
        if (isVideo) {
            index.addHeader(new CinHeader((byte) 10, (long) 1));
            index.addHeader(new CinHeader((byte) 19, (long) 1));
        }

        CinMessage info = new CinMessage(File_Index);
        info.addHeader(new CinHeader(FILEINFO_FILENAME, filename));
        info.addHeader(new CinHeader(FILEINFO_FILESIZE, size));
        info.addHeader(new CinHeader(FILEINFO_PACKAGESIZE, packageSize));
        info.addHeader(new CinHeader(FILEINFO_PACKAGECOUNT, packageTotalCount));

        index.addBody(info.toBytes());

        CinTransaction trans = _client.createTransaction(index, this);
        trans.sendRequest();
    }

    /**
     * Event value 17 marks a thumbnail upload. It carries _messageId, so it only makes sense after
     * an index response has set that id. Success is reported through onSendThumbOK.
     */
    public void sendThumb(byte[] thumb) {
        CinRequest request = new CinRequest((byte) 22);
        request.addHeader(header);
        request.addHeader(new CinHeader((byte) 13, (byte) 17));
        request.addHeader(new CinHeader((byte) 5, _messageId));
        request.addBody(thumb);
        _client.createTransaction(request, this).sendRequest();

    }

    public void sendPackage(int packageId) {
        // Needs setByteBuffer and a prepare call first: readPackage uses fileBuffer, packageSize
        // and packageTotalCount.
        byte[] packageData = this.readPackage(packageId);
        this.sendPackage(packageId, packageData);
    }

    public void sendPackage(int packageId, byte[] packageData) {
        CinRequest pack = new CinRequest((byte) 22);
        pack.addHeader(header);

        // Event value 18 marks a package upload. The packageId in header 22 is what
        // onResponseReceived and onSendFailed read back to report which package finished.
        pack.addHeader(new CinHeader((byte) 13, (byte) 18));

        pack.addHeader(new CinHeader((byte) 22, packageId));
        pack.addHeader(new CinHeader((byte) 5, _messageId));

        pack.addBody(packageData);
        _client.createTransaction(pack, this).sendRequest();
    }

    /**
     * Event value 48 makes the response handlers treat this the same as an index. The body is
     * still typed File_Index.
     */
    public void sendAttachment(String name, int size, boolean isVideo) {
        this.prepare(name, size);

        CinRequest index = new CinRequest((byte) 22);
        index.addHeader(header);
        index.addHeader(new CinHeader((byte) 13, (byte) 48));

        if (isVideo) {
            index.addHeader(new CinHeader((byte) 10, (long) 1));
            index.addHeader(new CinHeader((byte) 19, (long) 1));
        }

        CinMessage info = new CinMessage(File_Index);

        info.addHeader(new CinHeader(FILEINFO_FILENAME, filename));
        info.addHeader(new CinHeader(FILEINFO_FILESIZE, size));
        info.addHeader(new CinHeader(FILEINFO_PACKAGESIZE, packageSize));
        info.addHeader(new CinHeader(FILEINFO_PACKAGECOUNT, packageTotalCount));

        index.addBody(info.toBytes());

        _client.createTransaction(index, this).sendRequest();
    }

    /**
     * Method 2 makes this a message request, whose outcome goes to _event.sendOK or sendFailed
     * rather than SendEvent. An empty list adds no recipient headers.
     */
    public void sendTo(long[] list, boolean isVideo) {
        CinRequest req = new CinRequest((byte) 2);
        req.addHeader(_client.getToSelfHeader());

        for (long to : list) {
            req.addHeader(new CinHeader((byte) 22, to));
        }

        req.addHeader(new CinHeader((byte) 13, (byte) 5));

        // Header 18 takes the file's current message id before the id is replaced below.
        // Reordering these lines would send the new UUID instead.
        req.addHeader(new CinHeader((byte) 18, _messageId));
        req.addHeader(new CinHeader((byte) 19, packageSize));

        req.addHeader(new CinHeader((byte) 21, filesize));
        req.addHeader(new CinHeader((byte) 23, filename));

        if (isVideo) {
            req.addHeader(new CinHeader((byte) 10, (long) 1));
        }
        this._datetime = System.currentTimeMillis();
        // From here on, _messageId holds this fresh UUID, not the file's id.
        this._messageId = CinHelper.getUUID();

        req.addHeader(new CinHeader((byte) 5, _messageId));
        req.addBody(new CinBody(_message));

        _client.createTransaction(req, this).sendRequest();
    }

    public void getThumb() {
        CinRequest index = new CinRequest((byte) 22);
        index.addHeader(header);
        index.addHeader(new CinHeader((byte) 13, (byte) 3));

        index.addHeader(new CinHeader((byte) 5, _messageId));

        // A dedicated callback is used instead of this, so thumbnail replies reach ReceiveEvent
        // rather than the send dispatch.
        CinTransaction trans = _client.createTransaction(index,
                new CinTransactionEvent() {

                    @Override
                    public void onTimeout(CinTransaction trans) {
                        ClientFile parent = (ClientFile) trans
                                .getStateObject();
                        parent.ReceiveEvent.onThumbReceiveFailed(parent);
                    }

                    @Override
                    public void onSendFailed(CinTransaction trans) {
                        ClientFile parent = (ClientFile) trans
                                .getStateObject();
                        parent.ReceiveEvent.onThumbReceiveFailed(parent);
                    }

                    @Override
                    public void onResponseReceived(CinTransaction trans) {
                        ClientFile parent = (ClientFile) trans
                                .getStateObject();
                        // A missing response or an empty body both count as a failed thumbnail
                        // fetch.
                        if ((trans.response() == null)
                                || (trans.response().getBody() == null)) {
                            parent.ReceiveEvent.onThumbReceiveFailed(parent);
                        } else {
                            parent.ReceiveEvent.onThumbReceiveOk(parent, trans
                                    .response().getBody().getValue());
                        }
                    }
                });

        // Set before sending, because each callback recovers this object through getStateObject.
        trans.setStateObject(this);
        trans.sendRequest();
    }

    public void receivePackage(int packageId) {
        CinRequest index = new CinRequest((byte) 22);
        index.addHeader(header);
        index.addHeader(new CinHeader((byte) 13, (byte) 1));

        index.addHeader(new CinHeader((byte) 5, _messageId));
        // The package number travels in header 22 of the request. The callbacks read it back from
        // there instead of capturing packageId.
        index.addHeader(new CinHeader((byte) 22, packageId));

        CinTransaction trans = _client.createTransaction(index,
                new CinTransactionEvent() {

                    @Override
                    public void onTimeout(CinTransaction trans) {
                        ClientFile parent = (ClientFile) trans
                                .getStateObject();
                        // Falls back to package 0 when header 22 is absent. The 64-bit value is
                        // narrowed to int.
                        int index = (int) (trans.request().containsHeader(
                                (byte) 22) ? trans.request()
                                .getHeader((byte) 22).getInt64() : 0);

                        parent.ReceiveEvent.onPackageReceiveFailed(parent,
                                index);
                    }

                    @Override
                    public void onSendFailed(CinTransaction trans) {
                        ClientFile parent = (ClientFile) trans
                                .getStateObject();
                        int index = (int) (trans.request().containsHeader(
                                (byte) 22) ? trans.request()
                                .getHeader((byte) 22).getInt64() : 0);

                        parent.ReceiveEvent.onPackageReceiveFailed(parent,
                                index);
                    }

                    @Override
                    public void onResponseReceived(CinTransaction trans) {
                        ClientFile parent = (ClientFile) trans
                                .getStateObject();
                        int index = (int) (trans.request().containsHeader(
                                (byte) 22) ? trans.request()
                                .getHeader((byte) 22).getInt64() : 0);

                        // As with thumbnails, a null response or null body is reported as a failed
                        // package rather than as empty data.
                        if ((trans.response() == null)
                                || (trans.response().getBody() == null)) {
                            parent.ReceiveEvent.onPackageReceiveFailed(parent,
                                    index);

                        } else {
                            parent.ReceiveEvent.onPackageReceived(parent,
                                    index, trans.response().getBody().getValue());
                        }
                    }
                });

        trans.setStateObject(this);
        trans.sendRequest();
    }

    public void clearFile() {
        // Dropping the reference lets the mapping be released once it is garbage-collected.
        // readPackage fails after this until setByteBuffer runs again.
        fileBuffer = null;
    }

    @Override
    public void onResponseReceived(CinTransaction trans) {
        // Code -128 is the branch that reports success. Other codes are mapped below.
        if (trans.response().isResponseCode((byte) -128)) {
            // Method 2 requests come only from sendTo, so they report to the general message
            // event.
            if (trans.request().isMethod((byte) 2)) {
                _event.sendOK();
                return;
            }

            // The event byte is the first byte of the request's Event value. It stays 0 when no
            // Event is present, which matches no branch.
            byte resultCode = 0;
            if (trans.request().Event != null) {
                resultCode = trans.request().Event.getValue()[0];
            }

            if (resultCode == File_Index
                    || resultCode == 48) {
                if (trans.response().containsHeader((byte) 5)) {
                    // Index and attachment responses supply the message id that later package and
                    // thumbnail requests carry.
                    this._messageId = trans.response()
                            .getHeader((byte) 5).getValue();
                }

                if (trans.response().containsHeader((byte) 12)) {
                    // Header 12 updates the user's SMS quota, and the new value is pushed to the
                    // client's event.
                    _user.setSmsLeftQuota(trans.response()
                            .getHeader((byte) 12).getInt64());
                    _client.getEvent().onSMSQuotaChanged(
                            _user.getSmsLeftQuota());
                }

                // If neither the response nor an earlier call set an id, no index callback fires
                // at all.
                if (this._messageId != null) {
                    SendEvent.onSendIndexOK(this);
                }
            } else if (resultCode == 18) {
                // Reads the package number from the request's header 22, defaulting to 0.
                Long packageId = 0L;
                if (trans.request().getHeader((byte) 22) != null) {
                    packageId = trans.request().getHeader((byte) 22)
                            .getInt64();
                }
                SendEvent.onSendPackageOK(this,
                        packageId.intValue());
            } else if (resultCode == 17) {
                SendEvent.onSendThumbOK(this);
            }
        } else {
            if (trans.response().isResponseCode((byte) -122)) {
                SendEvent
                        .onSendFileFailedNeedPicVerify(this);
            } else if (trans.response().isResponseCode((byte) -127)) {
                SendEvent
                        .onSendFileFailedOverQuota(this);
            } else {
                // Any other response code is handled exactly like a transport failure.
                onSendFailed(trans);
            }
        }
    }

    @Override
    public void onSendFailed(CinTransaction trans) {
        // sendTo requests report through _event, not SendEvent.
        if (trans.request().isMethod((byte) 2)) {
            _event.sendFailed();
            return;
        }
        // Without an Event value there is no event byte, so nothing is reported. Unknown event
        // bytes are also ignored by the switch.
        if (trans.request().Event != null && trans.request().Event.getValue() != null) {
            byte resultCode = trans.request().Event.getValue()[0];
            switch (resultCode) {
            case File_Index:
            case 48:
                SendEvent.onSendIndexFailed(this);
                break;
            case 17:
                SendEvent.onSendThumbFailed(this);
                break;
            case 18:
                Long packageId = 0L;
                if (trans.request().getHeader((byte) 22) != null) {
                    packageId = trans.request().getHeader((byte) 22)
                            .getInt64();
                }
                SendEvent.onSendPackageFailed(
                        this, packageId.intValue());
                break;
            }
        }
        
    }

    @Override
    public void onTimeout(CinTransaction trans) {
        // Timeouts are reported through the same per-event failure callbacks as send failures.
        this.onSendFailed(trans);
    }

    // The last package holds only the remainder of the file.
    private byte[] readPackage(int packageId) {
        // Example: filesize 20000, packageSize 8192, three packages. Package 2 gets 20000 % 8192 =
        // 3616 bytes starting at 16384, and packages 0 and 1 get 8192 bytes. When the size is an
        // exact multiple the remainder is 0, so every package is full-sized. The position call is
        // made through Buffer so that it binds to Buffer.position rather than to ByteBuffer's
        // covariant override.
        byte[] filePackage = new byte[(filesize % packageSize > 0
                && packageId + 1 == packageTotalCount) ? (filesize % packageSize)
                : packageSize];

        ((Buffer) fileBuffer).position(packageSize * packageId);
        // Throws BufferUnderflowException if fewer bytes remain than requested, for example when
        // packageId is past the last package.
        fileBuffer.get(filePackage);

        return filePackage;
    }

    /**
     * Null until setByteBuffer maps a file, and set back to null by clearFile.
     */
    private MappedByteBuffer fileBuffer;
    /**
     * Receives thumbnail and package fetch results. It is set only through setReceiveEvent.
     */
    protected Event4ReceiveFile ReceiveEvent;
    /**
     * Receives index, thumbnail and package send results. It is set by the send constructor.
     */
    protected Event4SendFile SendEvent;
    /**
     * Built in both constructors from mobileNo and added to most requests.
     */
    private CinHeader header;

    /**
     * These four fields are set together by prepare or prepareWithPackageSize. readPackage and the
     * info bodies rely on them matching.
     */
    private String filename;
    private int filesize;
    private int packageSize;
    private int packageTotalCount;

    /**
     * File_Index is both the event value of an index request and the type of its info body. The
     * FILEINFO constants tag the fields inside that body.
     */
    public static final byte File_Index = 16;
    public static final byte FILEINFO_FILENAME = 1;
    public static final byte FILEINFO_FILESIZE = 2;
    public static final byte FILEINFO_PACKAGESIZE = 3;
    public static final byte FILEINFO_PACKAGECOUNT = 4;

}
