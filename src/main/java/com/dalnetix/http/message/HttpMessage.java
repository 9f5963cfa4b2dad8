package com.dalnetix.http.message;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and body shared by requests and responses. Header names match without regard to case,
 * and values are kept trimmed.
 */
public abstract class HttpMessage {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private ByteArrayOutputStream body = new ByteArrayOutputStream();

    public void addHeader(String key, String value) {
        headers.put(key.trim().toLowerCase(), value.trim());
    }

    public String getHeaderValue(String key) {
        return headers.get(key.trim().toLowerCase());
    }

    public boolean containsHeader(String key) {
        return headers.containsKey(key.trim().toLowerCase());
    }

    /** The Content-Length header, 0 when there is none. */
    public int getContentLength() {
        String value = getHeaderValue("content-length");
        return value != null ? Integer.parseInt(value) : 0;
    }

    public String getConnection() {
        return getHeaderValue("connection");
    }

    /** Appends the buffer's remaining bytes to the body. */
    public void addLine2Body(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        body.write(bytes, 0, bytes.length);
    }

    public String getBody() {
        return new String(body.toByteArray(), UTF8);
    }

    public boolean isByteBody() {
        return body.size() > 0;
    }

    protected abstract String getStartLine();

    /** The message as it goes on the wire, the body as bytes. */
    public ByteBuffer toBytes() {
        byte[] head = head().getBytes(UTF8);
        ByteBuffer buffer = ByteBuffer.allocate(head.length + body.size());
        buffer.put(head).put(body.toByteArray());
        buffer.flip();
        return buffer;
    }

    /** The message as it goes on the wire, the body as text. */
    @Override
    public String toString() {
        return head() + getBody();
    }

    private String head() {
        StringBuilder sb = new StringBuilder(getStartLine()).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        if (body.size() > 0 && !containsHeader("content-length")) {
            sb.append("content-length: ").append(body.size()).append("\r\n");
        }
        return sb.append("\r\n").toString();
    }
}
