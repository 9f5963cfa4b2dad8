/*
 * Parses HTTP requests incrementally from byte chunks, so a request split across several reads
 * resumes where the previous call stopped. Each byte moves through a state machine of start line,
 * headers and body. The inherited _type field selects the state, and the partial request, tokens
 * and scratch buffer are kept in fields between calls. The start line yields the method, URL and
 * version, and a GET query string is split into parameters. Header lines become key/value pairs,
 * and a blank line switches to body collection until the content length is reached.
 */
package com.dalnetix.http.message.parser;

import com.dalnetix.http.message.HttpMessage;
import com.dalnetix.http.message.HttpMethod;
import com.dalnetix.http.message.HttpRequest;

import java.net.SocketAddress;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;

public class HttpRequestParser extends HttpMessageParser {
	private CharBuffer decodedChars = null;
	private HttpRequest request;
    /**
     * Spaces seen so far on the start line: the first ends the method and the second ends the
     * path.
     */
    private int spaceCount = 0;
    private byte lastByte = 0;
    /**
     * Consecutive CRLF pairs; two mean the blank line that ends the headers.
     */
    private int crlfCount = 0;
    private HttpMethod method = null;
    private URL url = null;
    private String httpVersion = null;
    /**
     * Empty string means the key or value of the current header line has not been read yet.
     */
    private String key = "";
    private String value = "";
    private SocketAddress remoteAddress;
    /**
     * Scratch buffer shared by all three states; it holds the current token, header line or body
     * chunk, up to 32768 bytes.
     */
    private ByteBuffer lineBuffer;
	public HttpRequestParser(SocketAddress remoteAddress) {
		this.remoteAddress = remoteAddress;
		lineBuffer = ByteBuffer.allocate(32*1024);
	}
	
	@Override
	public ArrayList<HttpMessage> parse(ByteBuffer buf) {
		ArrayList<HttpMessage> httpMessageList = new ArrayList<HttpMessage>();
		try {
        // Works on a local copy and writes it back at the end, so a half-built request carries
        // over to the next call.
        HttpRequest request = this.request;
	    while (buf.hasRemaining()) {
	            byte b = buf.get();
	            switch(_type) {
	            case Body:
	            	int contentLength = request.getContentLength();
	            	if(contentLength == 0) {
	            		reset();
	            		continue;
	            	}
	            	lineBuffer.put(b);
	            	// The second test catches the last chunk after earlier full-buffer flushes:
	            	// with length 40000, 32768 bytes are flushed first, then 7232 more make
	            	// 7232+32768=40000.
	            	if(lineBuffer.position() == contentLength || lineBuffer.position()+_bodyLength == contentLength) {
	            		((Buffer) lineBuffer).flip();
	            		request.addLine2Body(lineBuffer);
	            		_bodyLength = contentLength;
	            		((Buffer) lineBuffer).clear();
	            	}

	            	// buffer full: hand over what has been collected so far
	            	if(lineBuffer.position() == lineBuffer.limit()) {
	            		((Buffer) lineBuffer).flip();
	            		request.addLine2Body(lineBuffer);
	            		_bodyLength += lineBuffer.limit();
	            		((Buffer) lineBuffer).clear();
	            	}
	                break;
	            case Header:
	            	switch(b) {
		            case '\r':
		            	// Only a non-empty line yields a value, so "Host: x" gives the value " x"
		            	// with its leading space; after a blank line crlfCount is not reset,
		            	// letting the next '\n' reach 2.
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
	            			}
		            	}
		            	lastByte = b;
		            	((Buffer) lineBuffer).clear();
		            	break;
		            case ':':
		            	// Once a key is known, later colons stay in the value, as in "Host: a:80".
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
	            // The pair is stored as soon as both parts exist, which happens on the '\r' that
	            // ends the line.
	            if(!key.equals("") && !value.equals("")) {
		            request.addHeader(key, value);
		            key= "";
		            value="";
	            }
	            	break;
	            case StartLine:
	            	switch(b) {
	            	case '\r':
		            	((Buffer) lineBuffer).flip();
		            	// The version is whatever text follows the second space, such as
		            	// "HTTP/1.1".
		            	httpVersion = charset.decode(lineBuffer).toString();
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
	            			method = HttpMethod.valueof(decodedChars.toString());
	            		else if(spaceCount == 2)
	            			url = new URL("http://" + remoteAddress.toString().substring(1) + decodedChars.toString());
			            ((Buffer) lineBuffer).clear();
	            		break;
	            	default:
	            		lineBuffer.put(b);
	            		break;
	            	}
	            	if(request == null && method != null && url != null && httpVersion != null) {
	            		request = new HttpRequest(method, url, httpVersion);
	            		if(method == HttpMethod.GET && request.getURL().getQuery() != null) {
	            			String[] keyValPairs = request.getURL().getQuery().split("&");
	            			for(String keyValPair : keyValPairs) {
	            				String[] fields = keyValPair.split("=");
	            				// A pair without '=' such as "y" is stored with an empty value.
	            				request.addQuery(fields[0], (fields.length>=2 && fields[1] != null) ? fields[1] : "");
	            			}
	            		}
	            		method = null;
	            		url = null;
	            		httpVersion = null;
	            	}
	                break;
	            default:
	            	break;
	            } 
	        }
	    // At most one finished request is returned per call; otherwise the list is empty.
	    if(_type == HttpMessageParserType.Body && request != null && (request.getContentLength() == 0 || request.getContentLength() <= _bodyLength)) {
	    	reset();
	    	this.request = null;
	    	httpMessageList.add(request);
    	} else {
    		this.request = request;
    	}
		} catch (Exception e) {
			// drop the unreadable request and start over, so the next one parses cleanly
			reset();
			this.request = null;
			((Buffer) lineBuffer).clear();
			spaceCount = 0;
			crlfCount = 0;
			lastByte = 0;
			method = null;
			url = null;
			httpVersion = null;
			key = "";
			value = "";
			// Null, rather than an empty list, tells the caller the input failed to parse.
			httpMessageList = null;
		}
	    return httpMessageList;
	}
}
