/*
 * Downloads a file in numbered packages over a CinSocket. connect() opens the socket,
 * getFileInfo() asks for block size, file size and package count, and download(index) fetches one
 * package. Each request becomes a transaction whose reply comes back to onResponseReceived.
 * connect() must run before any request because it creates the socket, and setMessageId must be
 * called first because its value goes into every request as header 5. Socket events and results
 * are forwarded to the ICinDownloaderCallback. pause() closes the socket and sets a flag that
 * silences failure reports for transactions still outstanding.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.socket.CinSocket;
import com.dalnetix.cinclient.socket.ICinSocketCallback;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

//下载服务处理
public class CinDownloader implements ICinSocketCallback, CinTransactionEvent {

    /**
     * Event codes sent in header 13. onResponseReceived and onSendFailed compare the first byte of
     * the request's Event value against them.
     */
    public static final int GetUpdateIndex = 0x2A;
    public static final int GetUpdatePackage = 0x2B;

    private CinSocket socket;
    private ICinDownloaderCallback callback;
    private String messageId;
    private int fileSize;
    private int blockSize;
    private int packageTotalCount;
    /**
     * Set by pause() and cleared by every request and by close(). While set, it makes onSendFailed
     * drop failures caused by the deliberate close.
     */
    private boolean paused;

    public CinDownloader(ICinDownloaderCallback callback) {
        this.callback = callback;
        paused = false;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getPackageTotalCount() {
        return packageTotalCount;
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

    /**
     * synchronized so that concurrent requests hand transactions to the socket one at a time. A
     * transaction without a request is skipped silently.
     */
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
     * There is no null check here, so calling this before connect() throws a NullPointerException.
     */
    public boolean isConnected() {
        return socket.isConnected();
    }

    public void getFileInfo() {
        paused = false;
        CinRequest req = new CinRequest((byte) 22);
        req.addHeader(new CinHeader((byte) 13, (long) GetUpdateIndex));
        req.addHeader(new CinHeader((byte) 5, messageId));

        CinTransaction trans = createTransaction(req, this);
        sendTransaction(trans);
    }

    public void download(int packageIndex) {
        paused = false;
        CinRequest req = new CinRequest((byte) 22);
        req.addHeader(new CinHeader((byte) 13, (long) GetUpdatePackage));
        // The package index goes into header 22 of the request so that the reply handlers can read
        // it back from the request rather than from the response.
        req.addHeader(new CinHeader((byte) 22, packageIndex));
        req.addHeader(new CinHeader((byte) 5, messageId));

        CinTransaction trans = createTransaction(req, this);
        sendTransaction(trans);
    }

    public void pause() {
        paused = true;
        socket.removeCallback();
        socket.close();
    }

    public void onResponseReceived(CinTransaction trans) {
        // Only response code -128 counts as success. Any other code is routed to onSendFailed,
        // which reports nothing while paused.
        if (trans.response().isResponseCode((byte) -128)) {
            byte evt = trans.request().Event.getValue()[0];
            if (evt == GetUpdateIndex) {
                // Headers 21, 19 and 10 carry the block size, file size and package count as
                // 64-bit values. They are narrowed to int, so values above Integer.MAX_VALUE would
                // wrap.
                blockSize = (int) trans.response().getHeader(
                        (byte) 21).getInt64();
                fileSize = (int) trans.response()
                        .getHeader((byte) 19).getInt64();
                packageTotalCount = (int) trans.response()
                        .getHeader((byte) 10).getInt64();
                callback.onGetInfoOk(blockSize, fileSize, packageTotalCount);
            } else if (evt == GetUpdatePackage) {
                long packageIndex = trans.request().getHeader(
                        (byte) 22).getInt64();

                byte[] data = trans.response().getBody().getValue();
                callback.onPackageReceived((int) packageIndex, data);
            }
        } else {
            onSendFailed(trans);
        }
    }

    public void onSendFailed(CinTransaction trans) {
        // After pause() the socket has been closed on purpose, so failures of outstanding
        // transactions are not reported to the callback.
        if (paused) {
            return;
        }

        byte evt = trans.request().Event.getValue()[0];
        if (evt == GetUpdateIndex) {
            callback.onGetInfoFailed();
        } else if (evt == GetUpdatePackage) {
            callback.onPackageReceivedFailed((int) trans.request().getHeader(
                    (byte) 22).getInt64());
        }
    }

    /**
     * A timeout is reported exactly like a failed send.
     */
    public void onTimeout(CinTransaction trans) {
        onSendFailed(trans);
    }

    public boolean isConnecting() {
        return socket.isConnecting();
    }

    /**
     * Closes the socket like pause(), but clears the flag, so later transaction failures still
     * reach the callback.
     */
    public void close() {
        paused = false;
        socket.removeCallback();
        socket.close();
    }
}
