package com.dalnetix.http.connection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

/**
 * One socket of the HTTP client or server; the selector hands it what it reads.
 */
public abstract class HttpConnection {
	protected SocketChannel _channel;

	protected HttpConnection(SocketChannel channel) {
		this._channel = channel;
	}

	/** Writes all of the buffer's remaining bytes. */
	protected void sendData(ByteBuffer buffer) throws IOException {
		while (buffer.hasRemaining()) {
			if (this._channel.write(buffer) == 0) {
				Thread.yield();
			}
		}
	}

	protected void sendData(String data) throws IOException {
		sendData(ByteBuffer.wrap(data.getBytes(Charset.forName("UTF-8"))));
	}

	protected abstract void receiveData(ByteBuffer buffer) throws Exception;

	public void close() {
		try {
			if (this._channel != null && this._channel.isOpen())
				this._channel.close();
		} catch (IOException e) {
		}
	}
}
