/*
 * Downloads token-identified files over a CinSocket, alongside a challenge and authentication
 * exchange that the caller drives. challenge(userId) yields a credential to the callback,
 * authenticate() sends credential bytes, and getFileInfo() and download() fetch the index and the
 * numbered packages. Every request uses request method 32 with an event code in header 13. Replies
 * return as transactions to onResponseReceived, which branches on that event code. Results go to
 * ICinDownloaderWithAuthCallback, with the file token and package index recovered from the
 * original request. Failures and timeouts share onSendFailed, which adds any text found in the
 * response body. connect() must run first because it creates the socket.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.socket.CinSocket;
import com.dalnetix.cinclient.socket.ICinSocketCallback;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinDownloaderWithAuth implements ICinSocketCallback,
        CinTransactionEvent {

    /**
     * Event codes sent in header 13. The handlers read them back from the request's Event as a
     * 64-bit value, whereas CinDownloader compares only the first byte.
     */
    public static final int GetIndex = 0x01;
    public static final int GetPackage = 0x02;
    public static final int Challenge = 0x03;
    public static final int Authenticate = 0x04;

    private CinSocket socket;
    private ICinDownloaderWithAuthCallback callback;

    public CinDownloaderWithAuth(ICinDownloaderWithAuthCallback callback) {
        this.callback = callback;
    }

    public void connect(String hostnameOrIp, int port, int timeout) {
        socket = new CinSocket(this);
        socket.connect(hostnameOrIp, port, timeout);
    }

    private CinTransaction createTransaction(CinRequest request,
                                             CinTransactionEvent transactionEventHandler) {
        CinTransaction trans = socket.getManager().create(request,
                transactionEventHandler);
        return trans;
    }

    private synchronized void sendTransaction(CinTransaction trans) {
        if (trans.request() != null) {
            socket.send(trans);
        }
    }

    public void disconnected() {
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    public void onconnected() {
        if (callback != null) {
            callback.onConnected();
        }
    }

    public void connectFailed() {
        if (callback != null) {
            callback.onConnectFailed();
        }
    }

    public void onSendBack(int bytes) {
    }

    public void onRecvBack(int bytes) {
    }

    /**
     * The null check lets callers poll before connect() without an exception, and isConnecting
     * does the same. The request methods and close() still need the socket to exist.
     */
    public boolean isConnected() {
        if (socket == null)
            return false;
        return socket.isConnected();
    }

    public void challenge(long userId) {
        CinRequest req = new CinRequest((byte) 32);
        // The user id goes into header 1. Header 18 of the reply is later passed to onChallengeOk.
        req.addHeader(new CinHeader((byte) 1, userId));
        req.addHeader(new CinHeader((byte) 13, (long) Challenge));

        CinTransaction trans = createTransaction(req, this);
        sendTransaction(trans);
    }

    /**
     * The bytes go into header 9 unchanged. This class does nothing to derive them from the
     * challenge result.
     */
    public void authenticate(byte[] credentialWithRandomKey) {
        CinRequest req = new CinRequest((byte) 32);
        req.addHeader(new CinHeader((byte) 13, (long) Authenticate));
        req.addHeader(new CinHeader((byte) 9,
                credentialWithRandomKey));

        CinTransaction trans = createTransaction(req, this);
        sendTransaction(trans);
    }

    public void getFileInfo(String fileToken) {
        CinRequest req = new CinRequest((byte) 32);
        req.addHeader(new CinHeader((byte) 13, (long) GetIndex));
        // The token is sent as bytes in header 7 so that the reply handlers can recover it from
        // the request rather than from the server's answer.
        req.addHeader(new CinHeader((byte) 7, CinHelper
                .toByteArray(fileToken)));

        CinTransaction trans = createTransaction(req, this);
        sendTransaction(trans);
    }

    public void download(String fileToken, int packageIndex, int packageSize) {
        CinRequest req = new CinRequest((byte) 32);
        req.addHeader(new CinHeader((byte) 13, (long) GetPackage));
        req.addHeader(new CinHeader((byte) 22, packageIndex));
        req.addHeader(new CinHeader((byte) 7, CinHelper
                .toByteArray(fileToken)));
        // Unlike CinDownloader, the caller chooses the package size, which is sent in header 21
        // alongside the index in header 22.
        req.addHeader(new CinHeader((byte) 21, packageSize));

        CinTransaction trans = createTransaction(req, this);
        sendTransaction(trans);
    }

    public void onResponseReceived(CinTransaction trans) {
        int evt = (int) trans.request().Event.getInt64();

        if (trans.response().isResponseCode((byte) -128)) {
            if (evt == GetIndex) {
                CinMessage indexMessage = CinMessageReader
                        .parse(trans.response().getBody().getValue());
                int fileSize = (int) indexMessage.getHeader((byte) 2)
                        .getInt64();
                byte imageTypeValue = indexMessage.getHeader((byte) 1)
                        .getValue()[0];
                // -1 marks a missing dimension. For example, an index without header 3 yields a
                // width of -1.
                int width = -1;
                if (indexMessage.containsHeader((byte) 3)) {
                    width = (int) indexMessage.getHeader((byte) 3)
                            .getInt64();
                }
                int height = -1;
                if (indexMessage.containsHeader((byte) 4)) {
                    height = (int) indexMessage.getHeader((byte) 4)
                            .getInt64();
                }
                // This branch reads the token with getString(), while the package branch converts
                // the header bytes with CinHelper.bytes2String. Both read header 7 of the request.
                String fileToken = trans.request().getHeader(
                        (byte) 7).getString();

                callback.onGetInfoOk(fileToken, fileSize, imageTypeValue, width,
                        height);
            } else if (evt == GetPackage) {
                long packageIndex = trans.request().getHeader(
                        (byte) 22).getInt64();
                String fileToken = CinHelper.bytes2String(trans.request()
                        .getHeader((byte) 7).getValue());
                byte[] packageData = trans.response().getBody().getValue();

                callback
                        .onPackageReceived(fileToken, (int) packageIndex,
                                packageData);
            } else if (evt == Challenge) {
                // Header 18 of the reply is passed on as raw bytes.
                byte[] credentia = trans.response()
                        .getHeader((byte) 18).getValue();
                callback.onChallengeOk(credentia);
            } else if (evt == Authenticate) {
                callback.onAuthenticateOk();
            }
        } else {
            onSendFailed(trans);
        }
    }

    public void onSendFailed(CinTransaction trans) {
        int evt = (int) trans.request().Event.getInt64();

        // message stays null on a timeout, on a send failure with no response, and when the
        // response has no body.
        String message = null;
        if (trans.response() != null && trans.response().getBody() != null) {
            message = trans.response().getBody().getString();
        }

        // An event code that matches none of the four constants produces no callback.
        if (evt == GetIndex) {
            String fileToken = trans.request().getHeader((byte) 7)
                    .getString();
            callback.onGetInfoFailed(fileToken, message);
        } else if (evt == GetPackage) {
            String fileToken = trans.request().getHeader((byte) 7)
                    .getString();
            callback.onPackageReceivedFailed(fileToken,
                    (int) trans.request().getHeader((byte) 22)
                            .getInt64(), message);
        } else if (evt == Challenge) {
            callback.onChallengeFailed(message);
        } else if (evt == Authenticate) {
            callback.onAuthenticateFailed(message);
        }
    }

    public void onTimeout(CinTransaction trans) {
        onSendFailed(trans);
    }

    public boolean isConnecting() {
        if (socket == null)
            return false;
        return socket.isConnecting();
    }

    /**
     * There is no null check, so this throws if connect() was never called. The socket callback is
     * removed before the socket is closed.
     */
    public void close() {
        socket.removeCallback();
        socket.close();
    }
}
