/*
 * Builds HttpResponse objects from response bytes, one byte at a time, through the same StartLine,
 * Header and Body phases the request side uses. The status line yields the version, status code
 * and reason, and headers split at their first colon. The body is read either as Content-Length
 * bytes or, when a transfer-encoding header exists, as hexadecimal-sized chunks ending with a
 * zero-size chunk. parse feeds parseBuffer, which keeps the partial response and all token state
 * in fields, so calls must follow the stream in order. A finished response is returned and the
 * parser reset; otherwise the list is empty, and an exception gives null.
 */
package com.dalnetix.http.message.parser;

import com.dalnetix.http.message.HttpMessage;
import com.dalnetix.http.message.HttpResponse;
import com.dalnetix.http.message.HttpResponseCode;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;

public class HttpResponseParser extends HttpMessageParser {
	private CharBuffer decodedChars = null;
	private HttpResponse response;
    private int spaceCount = 0;
    private byte lastByte = 0;
    private int crlfCount = 0;
    /**
     * Size of the current chunk, read from its hexadecimal size line; 0 while that line is still
     * being read.
     */
    long chunkSize = 0;
    private String httpVersion = null;
    private HttpResponseCode statusCode = null;
    private String reasonPhrase = null;
    private String key = "";
    private String value = "";
    /**
     * inChunk turns true on the LF that ends a size line, after which data bytes follow.
     */
    private boolean inChunk = false;
    /**
     * Marks that the current chunk, the length-delimited body or a bodyless response has been
     * fully read.
     */
    private boolean bodyComplete = false;
    /**
     * Current token, or up to 32 KiB of body or chunk data before it is handed to the response.
     */
    private ByteBuffer lineBuffer = ByteBuffer.allocate(32*1024);
    
    /**
     * parseBuffer fills this 4 KiB store at the end of a call, and parse puts it in front of the
     * next input when its position is non-zero.
     */
    private ByteBuffer pendingBuffer = ByteBuffer.allocate(4*1024);
    /**
     * Adds only a non-null response, so an unfinished parse never puts null in the list.
     */
    private void addResponse(HttpResponse resp, ArrayList<HttpMessage> httpMessageList) {
    	if(resp != null) {
    		httpMessageList.add(resp);
    	}
    }
    
	/**
	 * Clears chunk state and the line buffer before the inherited reset, so the next chunk or
	 * message starts from an empty buffer.
	 */
	@Override
	public void reset() {
		((Buffer) lineBuffer).clear();
		inChunk = false;
		chunkSize = 0;
		super.reset();
	}

	private ArrayList<HttpMessage> parseBuffer(ByteBuffer buf) {
		ArrayList<HttpMessage> httpMessageList = new ArrayList<HttpMessage>();
		try {
		HttpResponse response = this.response;
	    while (buf.hasRemaining()) {
	            byte b = buf.get();
	            switch(_type) {
	            case Body:
	            	// If both headers are present, this branch and the transfer-encoding branch
	            	// below both run for each byte.
	            	if(response.containsHeader("content-length")) {
		            	int contentLength = response.getContentLength();
		            	if(contentLength == 0) {
		            		reset();
		            		continue;
		            	}
		            	lineBuffer.put(b);
		            	// Same accounting as the request side. On reaching the length, the
		            	// response is complete and the phase returns to StartLine for the next
		            	// one.
		            	if(lineBuffer.position() == contentLength || lineBuffer.position()+_bodyLength == contentLength) {
		            		((Buffer) lineBuffer).flip();
		            		response.addLine2Body(lineBuffer);
		            		_bodyLength = contentLength;
		            		((Buffer) lineBuffer).clear();
		            		bodyComplete = true;
				            _type = HttpMessageParserType.StartLine;
		            	}
	
		            	if(lineBuffer.position() == lineBuffer.limit()) {
		            		((Buffer) lineBuffer).flip();
		            		response.addLine2Body(lineBuffer);
		            		_bodyLength += lineBuffer.limit();
		            		((Buffer) lineBuffer).clear();
		            	}
	            	}
	            	
	            	if(response.containsHeader("transfer-encoding")) {
		            	// Non-zero means a size line has been parsed. The first byte after it, the
		            	// size line's LF, only sets inChunk.
		            	if(chunkSize != 0) {
		            		if(inChunk) {
				            	// Once all of a chunk's data is in, the CRLF after it clears the
				            	// chunk state so the next size line can be read.
				            	if(bodyComplete) {
				            		if(b == '\n' && lastByte == '\r') {
				            			crlfCount += 1;
					            		if(crlfCount == 1) {
					            			crlfCount = 0;
				            				lastByte = 0;
				            				chunkSize = 0;
				            				inChunk = false;
				            				bodyComplete = false;
				            				_bodyLength = 0;
				            				((Buffer) lineBuffer).clear();
					            			continue;
					            		}
				            		}
				            		lastByte = b;
				            	}
				            	
				            	lineBuffer.put(b);
				            	// For a chunk of size 26, the 26th data byte triggers this flush
				            	// and marks the chunk complete. A chunk larger than the buffer is
				            	// flushed in pieces below, with _bodyLength counting them.
				            	if(lineBuffer.position() == chunkSize || lineBuffer.position()+_bodyLength == chunkSize) {
				            		((Buffer) lineBuffer).flip();
				            		response.addLine2Body(lineBuffer);
				            		_bodyLength = (int)chunkSize;
				            		((Buffer) lineBuffer).clear();
				            		bodyComplete = true;
				            	}
	
				            	if(lineBuffer.position() == lineBuffer.limit()) {
				            		((Buffer) lineBuffer).flip();
				            		response.addLine2Body(lineBuffer);
				            		_bodyLength += lineBuffer.limit();
				            		((Buffer) lineBuffer).clear();
				            	}
			            	
		            		}
			            	inChunk = true;
			            	continue;
		            	}
		            	// Outside a chunk, bytes form the size line. A CR after an LF belongs to
		            	// the blank line after the zero-size chunk and is only recorded.
		            	if(b=='\r') {
		            		if(lastByte == '\n') {
			            		lastByte = b;
			            		break;
		            		} else {
		            			lastByte = b;
			            		((Buffer) lineBuffer).flip();
			            		// chunk size line is hexadecimal
			            		chunkSize = Integer.parseInt(charset.decode(lineBuffer).toString(), 16);
			            		((Buffer) lineBuffer).clear();
			            		break;
		            		}
		            	} else if( b=='\n') {
		            		if(lastByte == '\r') {
		            			crlfCount ++;
				            }
		            		// Trace of 0 CRLF CRLF: the CR parses size 0, the first LF makes
		            		// crlfCount 1, the second CR is recorded, and the second LF makes it
		            		// 2, which ends the chunked body.
		            		if(crlfCount == 2) {
		            			crlfCount = 0;
			            		lastByte = 0;
			            		reset();
		            			_bodyLength = 0;
		            			((Buffer) lineBuffer).clear();
		            			bodyComplete = true;
		            			continue;
			            	}
		            		lastByte = b;

		            	}
		            	lineBuffer.put(b);
		            	lastByte = b;
		            	break;
	            	}
	                break;
	            case Header:
	            	switch(b) {
		            case '\r':
		            	if(lastByte != 0 && lastByte != '\n') {
			            	crlfCount = 0;
		            		((Buffer) lineBuffer).flip();
				            value = charset.decode(lineBuffer).toString();
		            	}
		            	lastByte = b;
		            	break;
		            case '\n':
		            	if(lastByte == '\r') {
		            		crlfCount += 1;
	            			if(crlfCount == 2) {
	            				_type = HttpMessageParserType.Body;
	            				crlfCount = 0;
	            				lastByte = 0;
	            				// At the blank line, a zero length with either a non-OK status or
	            				// an explicit content-length header means no body follows, so the
	            				// response completes now; otherwise the phase stays Body.
	            				if(response.getContentLength() == 0 && (response.getStatusCode() != HttpResponseCode.OK || response.containsHeader("content-length"))) {
	            					bodyComplete = true;
						            _type = HttpMessageParserType.StartLine;
	            				}
	            			}
		            	}
		            	lastByte = b;
		            	((Buffer) lineBuffer).clear();
		            	break;
		            case ':':
		            	// Only the first colon separates the name from the value.
		            	if(!key.equals("")) {
		            		lineBuffer.put(b);
		            		lastByte = b;
		            		break;
		            	}
		            	((Buffer) lineBuffer).flip();
		            	key = charset.decode(lineBuffer).toString();
		            	((Buffer) lineBuffer).clear();
		            	break;
		            default:
		            	lineBuffer.put(b);
		            	lastByte = b;
		            	break;
	            }
	            if(!key.equals("") && !value.equals("")) {
		            response.addHeader(key, value);
		            key= "";
		            value="";
	            }
	            break;
	            case StartLine:
	            	switch(b) {
	            	case '\r':
		            	((Buffer) lineBuffer).flip();
		            	// With exactly two spaces seen, the rest of the line is the reason, so
		            	// HTTP/1.1 200 OK gives version HTTP/1.1, code 200 and reason OK.
		            	if(spaceCount == 2)
		            		reasonPhrase = charset.decode(lineBuffer).toString();
		            	else
		            		reasonPhrase += " " + charset.decode(lineBuffer).toString(); 
		            	((Buffer) lineBuffer).clear();
		            	spaceCount = 0;
		            	break;
	            	case '\n':
		            	_type = HttpMessageParserType.Header;
		            	((Buffer) lineBuffer).clear();
	            		break;
	            	case ' ':
	            		((Buffer) lineBuffer).flip();
	            		decodedChars = charset.decode(lineBuffer);
	            		spaceCount ++;
	            		if(spaceCount == 1) 
	            			httpVersion = decodedChars.toString();
	            		else if(spaceCount == 2)
	            			statusCode = HttpResponseCode.valueof(decodedChars.toString());
	            		else if(spaceCount == 3)
	            			reasonPhrase = decodedChars.toString();
			            ((Buffer) lineBuffer).clear();
			            ((Buffer) decodedChars).clear();
	            		break;
	            	default:
	            		lineBuffer.put(b);
	            		break;
	            	}
	            	// Checked after each status-line byte, so the response is built as soon as
	            	// version, code and a reason are all set, and those fields are then cleared.
	            	if(response == null && httpVersion != null && statusCode != null && reasonPhrase != null) {
	            		response = new HttpResponse(httpVersion, statusCode, reasonPhrase);
	            		httpVersion = null;
	            		statusCode = null;
	            		reasonPhrase = null;
	            	}
	            	break;
	            default:
	            	break;
	            } 
	        }
	    // keep leftover bytes for the next call while the message is incomplete
	    if(_type != HttpMessageParserType.Body && !bodyComplete){
    		pendingBuffer.put(buf);
    		((Buffer) pendingBuffer).flip();
    	}
	    // A response is returned only when the phase is back at StartLine and bodyComplete is set.
	    // Clearing pendingBuffer and resetting here starts the next message fresh, and at most one
	    // response comes back per call.
	    if(_type == HttpMessageParserType.StartLine && response != null && (response.getContentLength() == 0 || response.getContentLength() <= _bodyLength) && bodyComplete) {
	    	this.response = null;
	    	bodyComplete = false;
	    	((Buffer) pendingBuffer).clear();
	    	reset();
	    	addResponse(response,httpMessageList);
    	} else {
    		this.response = response;
    	}
		} catch (Exception e) {
			// An exception, such as bad chunk-size text or an overflowing lineBuffer, makes the
			// result null.
			httpMessageList = null;
		}return httpMessageList;
	}

	@Override
	public ArrayList<HttpMessage> parse(ByteBuffer buf) {
		ArrayList<HttpMessage> httpMessageList;
		// When pendingBuffer's position is non-zero, its bytes are copied ahead of buf into a new
		// buffer sized from both limits, so parseBuffer reads one continuous stream; otherwise buf
		// is parsed directly.
		if(pendingBuffer.position() != 0) {
			ByteBuffer newBuf = ByteBuffer.allocate(pendingBuffer.limit() + buf.limit());
			newBuf.put(pendingBuffer);
			newBuf.put(buf);
			((Buffer) newBuf).flip();
			httpMessageList = parseBuffer(newBuf);
		} else {
			httpMessageList = parseBuffer(buf);
		}
    	return httpMessageList;
	}
}
