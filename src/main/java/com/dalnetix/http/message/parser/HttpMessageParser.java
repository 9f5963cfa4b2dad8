package com.dalnetix.http.message.parser;

import com.dalnetix.http.message.HttpMessage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * State shared by the request and response parsers: the part of the message being read and how
 * much of the body has arrived.
 */
public abstract class HttpMessageParser {
	protected HttpMessageParserType _type = HttpMessageParserType.StartLine;
	protected int _bodyLength;
	protected Charset charset = Charset.forName("UTF-8");

	/** The messages completed by these bytes; null when the bytes cannot be read. */
	public abstract ArrayList<HttpMessage> parse(ByteBuffer buf);

	/** Starts over with the next message. */
	public void reset() {
		_type = HttpMessageParserType.StartLine;
		_bodyLength = 0;
	}
}
