package com.dalnetix.http.connection;

import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.thread.HandlerThreadManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread that reads every HTTP connection and hands the bytes to it, and that times out the
 * client connections still waiting for a response.
 */
public class HttpSelector extends Thread {
	private Selector selector;
	private HandlerThreadManager threadManager;
	private ConcurrentLinkedQueue<HttpSelectorItem> items = new ConcurrentLinkedQueue<HttpSelectorItem>();
	private HashMap<InetSocketAddress, ArrayList<HttpClientConnection>> clients = new HashMap<InetSocketAddress, ArrayList<HttpClientConnection>>();

	public HttpSelector(HandlerThreadManager threadManager) throws IOException {
		super("HttpSelector");
		this.threadManager = threadManager;
		this.selector = Selector.open();
		setDaemon(true);
		start();
	}

	/** The channel is registered by this thread at its next turn. */
	void registerHttpConnection(HttpSelectorItem item) {
		items.add(item);
		selector.wakeup();
	}

	/** Sends the request on an idle connection to its host, opening a new one when none is idle. */
	public void sendRequest(HttpRequest request, HttpResponseReceived event) throws Exception {
		URL url = request.getURL();
		InetSocketAddress address = new InetSocketAddress(url.getHost(),
				url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
		HttpClientConnection connection = null;
		synchronized (clients) {
			ArrayList<HttpClientConnection> list = clients.get(address);
			if (list == null) {
				list = new ArrayList<HttpClientConnection>();
				clients.put(address, list);
			}
			for (HttpClientConnection c : list) {
				if (!c.isBusy()) {
					connection = c;
					break;
				}
			}
			if (connection == null) {
				connection = new HttpClientConnection(address, this, threadManager);
				list.add(connection);
			}
			connection.setHttpResponseReceived(event);
		}
		try {
			connection.sendRequest(request);
		} catch (Exception ex) {
			connection.setHttpResponseReceived(null);
			throw ex;
		}
	}

	@Override
	public void run() {
		ByteBuffer buffer = ByteBuffer.allocate(8192);
		while (true) {
			try {
				selector.select(300);
				HttpSelectorItem item;
				while ((item = items.poll()) != null) {
					try {
						item.getChannel().register(selector, item.getOpt(), item.getConnection());
					} catch (IOException ex) {
						// the channel was closed before its turn came
					}
				}
				Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
				while (keys.hasNext()) {
					SelectionKey key = keys.next();
					keys.remove();
					if (key.isValid() && key.isReadable()) {
						read(key, buffer);
					}
				}
				synchronized (clients) {
					for (ArrayList<HttpClientConnection> list : clients.values()) {
						for (HttpClientConnection c : list) {
							if (c.isBusy())
								c.doTimeout();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void read(SelectionKey key, ByteBuffer buffer) {
		HttpConnection connection = (HttpConnection) key.attachment();
		buffer.clear();
		int count;
		try {
			count = ((SocketChannel) key.channel()).read(buffer);
		} catch (IOException ex) {
			count = -1;
		}
		if (count < 0) {
			key.cancel();
			connection.close();
			return;
		}
		buffer.flip();
		try {
			connection.receiveData(buffer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
