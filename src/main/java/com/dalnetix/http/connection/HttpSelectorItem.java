/*
 * An immutable registration request pairing a channel with its connection, the interest operations
 * to select for and an optional attachment.
 */
package com.dalnetix.http.connection;

import java.nio.channels.SelectableChannel;

public class HttpSelectorItem {
	private SelectableChannel channel;
	private HttpConnection connection;
	/**
	 * Bitmask of SelectionKey operations, such as OP_READ.
	 */
	private int opt;
	private Object attachment;
	/**
	 * Client form, with no attachment.
	 */
	HttpSelectorItem(SelectableChannel channel, HttpClientConnection connection, int opt){
		this(channel, connection, opt, null);
	}
	
	HttpSelectorItem(SelectableChannel channel, HttpConnection connection, int opt, Object attachment){
		this.channel = channel;
		this.connection = connection;
		this.opt = opt;
		this.attachment = attachment;
	}
	
	
	public SelectableChannel getChannel() {
		return channel;
	}
	
	public HttpConnection getConnection() {
		return connection;
	}
	
	public int getOpt() {
		return opt;
	}
	
	public Object getObject(){
		return this.attachment;
	}

}
