/*
 * Runs one non-blocking TCP connection on its own thread. The selector loop finishes the connect,
 * then parses the bytes it reads into CinMessages for the receive handler. Outgoing transactions
 * pass through a send thread that calls sendTo. close uses the connecting and connected flags to
 * tear everything down and to tell the callback about a disconnection or a connect failure.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionManager;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class CinSocket extends Thread {
	private SocketChannel channel;
	private Selector selector;
	private CinMessageParser messageParser;

	/**
	 * True from finishConnect until close; close reports disconnected only while this is set.
	 */
	private boolean connected;
	private InetSocketAddress address;
	private ICinSocketCallback callback;
	/**
	 * True from connect until the connect completes or close runs; close reports connectFailed
	 * only while this is set.
	 */
	private boolean connecting;

	private CinSocketSendThread sendThread;
	private CinTransactionManager transactionManager;
	private ICinSocketReceiveHandler receiveHandler;

	public CinSocket(ICinSocketCallback callback) {
		this.setName("CinSocketThread");
		this.messageParser = new CinMessageParser();
		this.callback = callback;
		this.sendThread = new CinSocketSendThread(this);
		// The manager runs from construction onward, but the send thread starts only after the
		// connect completes.
		this.transactionManager = new CinTransactionManager(this);
		transactionManager.start();

		this.receiveHandler = new CinSocketReceiveHandler(this);

		this.connecting = false;
	}

	public CinTransactionManager getManager() {
		return this.transactionManager;
	}

	/**
	 * Select timeout in milliseconds. It is at least 4000 while connecting and 0 once connected,
	 * which makes select wait without limit.
	 */
	private int timeout = 0;

	public synchronized void connect(String host, int port, int timeout) {

		// Starts a new attempt only with no channel, or with one neither connected nor
		// mid-connect; otherwise the call does nothing.
		if (channel == null
				|| (!channel.isConnected() && !channel.isConnectionPending())) {
			address = new InetSocketAddress(host, port);
			connecting = true;

			try {
				this.startConnect(address, timeout);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void startConnect(InetSocketAddress address, int timeout) throws IOException {
		this.address = address;
		this.timeout = timeout;
		// For example, a requested timeout of 1500 becomes 4000 ms.
		if (this.timeout < 4000) {
			this.timeout = 4000;
		} 

		this.start();
	}

	@Override
	public void run() {
		try {
			selector = Selector.open();
			channel = SocketChannel.open();
			channel.configureBlocking(false);

			Socket socket = channel.socket();
			socket.setKeepAlive(false);
			socket.setTcpNoDelay(true);
			channel.register(selector, SelectionKey.OP_CONNECT);
			this.channel.connect(address);

			ByteBuffer byteBuffer = ByteBuffer.allocate(8192);
			int count;

			// select returns 0 when the timeout passes with nothing ready. If no connect event
			// arrives within 4000 ms, the loop ends and close reports connectFailed because
			// connecting is still true.
			while (selector.select(timeout) > 0) {
				Set<SelectionKey> selectedKeys = selector.selectedKeys();
				Iterator<SelectionKey> iter = selectedKeys.iterator();

				while (iter.hasNext()) {
					SelectionKey selectedKey = iter.next();
					// The selector never clears its selected set, so the key must be removed or it
					// would be handled again.
					iter.remove();

					if (selectedKey.isConnectable()) {
						if (this.channel.isConnectionPending()) {
							this.channel.finishConnect();
							this.channel.register(this.selector, SelectionKey.OP_READ);

							this.timeout = 0;
							this.connecting = false;
							this.connected = true;

							this.sendThread.start();
							this.onconnected();
						}
						continue;
					}

					if (selectedKey.isReadable()) {
						SocketChannel tempChannel = (SocketChannel) selectedKey.channel();
						// A count of 0, or -1 at end of stream, closes the socket and ends this
						// thread.
						if (0 < (count = tempChannel.read(byteBuffer))) {
							byteBuffer.flip();
							// Each read fills the buffer from index 0, so the first count bytes of
							// the backing array are exactly this read.
							LinkedList<CinMessage> messages = messageParser.parse(byteBuffer.array(), count);
							if (messages != null) {
								for (CinMessage msg : messages) {
									this.receiveHandler.received(msg);
								}
							}
							byteBuffer.clear();
						} else {
							this.close();
							return;
						}
					}
				}
			}

			this.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			this.close();
		}
	}

	/**
	 * Tears down a live connection and reports it as disconnected, or tears down an unfinished
	 * attempt and reports connectFailed. With both flags clear the call does nothing.
	 */
	public synchronized void close() {
		try {
			if (this.connected) {
				this.connected = false;

				if (channel.isOpen()) {
					channel.close();
				}

				if (this.selector.isOpen()) {
					this.selector.close();
				}

				this.transactionManager.close();
				this.sendThread.stopRunning();
				this.disconnected();
			}

			if (this.connecting) {
				this.connecting = false;

				if (channel != null && channel.isOpen()) {
					channel.close();
				}

				if (this.selector != null && this.selector.isOpen()) {
					this.selector.close();
				}

				if (this.transactionManager != null) {
					this.transactionManager.close();
				}

				if (this.callback != null) {
					this.callback.connectFailed();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void send(CinTransaction cinTransaction) {
		this.sendThread.send(cinTransaction);
	}

	/**
	 * Loops because a non-blocking write may take only part of the buffer, and returns false once
	 * a write cannot be attempted or fails. When the loop ends the position equals the message
	 * length, so a 40-byte message reports 40 to onSendBack.
	 */
	public synchronized boolean sendTo(CinMessage msg) {
		ByteBuffer buffer = msg.toByteBuffer();
		int size = 0;

		while (buffer.hasRemaining()) {
			if (!this.writeBuffer(buffer)) {
				return false;
			}
		}

		size += buffer.position();

		if (this.callback != null) {
			this.callback.onSendBack(size);
		}

		return true;
	}

	/**
	 * Returns true whenever write was called, even if it wrote nothing; a write exception closes
	 * the socket.
	 */
	private boolean writeBuffer(ByteBuffer buf) {
		boolean written = false;

		try {
			if (channel != null && channel.isConnected()) {
				channel.write(buf);
				written = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.close();
		}

		return written;
	}

	void onconnected() {
		if (this.callback != null) {
			this.callback.onconnected();
		}
	}

	void disconnected() {
		if (this.callback != null) {
			this.callback.disconnected();
		}
	}

	public void removeCallback() {
		this.callback = null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return connected;
	}
}
