package com.dalnetix.cintransaction.cinmessage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A message of the client's wire format:
 *
 * <pre>
 * message := method (1 byte) | size (varint: bytes that follow) | field*
 * field   := type (1 byte) | length (varint) | value
 * </pre>
 *
 * Field type 0xFF is a body, every other type a header; varints hold 7 bits a byte, lowest first,
 * with the high bit set on every byte but the last. The headers From (1), To (2), Csequence (4) and
 * Event (13) are also kept in fields of those names.
 */
public class CinMessage {
	static final byte HEADER_FROM = 1;
	static final byte HEADER_TO = 2;
	static final byte HEADER_CSEQUENCE = 4;
	static final byte HEADER_EVENT = 13;
	static final byte BODY = (byte) 0xFF;

	public CinHeader From;
	public CinHeader To;
	public CinHeader Csequence;
	public CinHeader Event;

	protected byte method;
	private ArrayList<CinHeader> headers = new ArrayList<CinHeader>();
	private ArrayList<CinBody> bodys = new ArrayList<CinBody>();

	public CinMessage(byte method) {
		this.method = method;
	}

	public void addHeader(CinHeader header) {
		headers.add(header);
		switch (header.getType()) {
		case HEADER_FROM:
			if (From == null)
				From = header;
			break;
		case HEADER_TO:
			if (To == null)
				To = header;
			break;
		case HEADER_CSEQUENCE:
			if (Csequence == null)
				Csequence = header;
			break;
		case HEADER_EVENT:
			if (Event == null)
				Event = header;
			break;
		}
	}

	public void addBody(CinBody body) {
		bodys.add(body);
	}

	public void addBody(byte[] body) {
		addBody(new CinBody(body));
	}

	/** The first header of this type, or null. */
	public CinHeader getHeader(byte type) {
		for (CinHeader header : headers) {
			if (header.isTypeOf(type))
				return header;
		}
		return null;
	}

	public boolean containsHeader(byte type) {
		return getHeader(type) != null;
	}

	public ArrayList<CinHeader> getHeaders() {
		return headers;
	}

	public ArrayList<CinHeader> getHeaders(byte type) {
		ArrayList<CinHeader> list = new ArrayList<CinHeader>();
		for (CinHeader header : headers) {
			if (header.isTypeOf(type))
				list.add(header);
		}
		return list;
	}

	/** The first body, or null. */
	public CinBody getBody() {
		return bodys.isEmpty() ? null : bodys.get(0);
	}

	public ArrayList<CinBody> getBodies() {
		return bodys;
	}

	public byte getMethod() {
		return method;
	}

	public boolean isMethod(byte method) {
		return this.method == method;
	}

	public boolean isMessageType(CinMessageType type) {
		return type == ((method & 0x80) != 0 ? CinMessageType.CinResponse : CinMessageType.CinRequest);
	}

	/** A request and its response share the key, made from the sequence header. */
	public String getKey() {
		if (Csequence == null)
			return "";
		return String.valueOf(Csequence.getInt64());
	}

	public CinRequest toRequest() {
		if (this instanceof CinRequest)
			return (CinRequest) this;
		CinRequest request = new CinRequest(method);
		copyTo(request);
		return request;
	}

	public CinResponse toResponse() {
		if (this instanceof CinResponse)
			return (CinResponse) this;
		CinResponse response = new CinResponse(method);
		copyTo(response);
		return response;
	}

	private void copyTo(CinMessage msg) {
		for (CinHeader header : headers)
			msg.addHeader(header);
		for (CinBody body : bodys)
			msg.addBody(body);
	}

	public byte[] toBytes() {
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		for (CinHeader header : headers)
			writeField(fields, header.getType(), header.getValue());
		for (CinBody body : bodys)
			writeField(fields, BODY, body.getValue());

		ByteArrayOutputStream out = new ByteArrayOutputStream(fields.size() + 6);
		out.write(method);
		writeVarint(out, fields.size());
		byte[] bytes = fields.toByteArray();
		out.write(bytes, 0, bytes.length);
		return out.toByteArray();
	}

	public ByteBuffer toByteBuffer() {
		return ByteBuffer.wrap(toBytes());
	}

	private static void writeField(ByteArrayOutputStream out, byte type, byte[] value) {
		out.write(type);
		writeVarint(out, value.length);
		out.write(value, 0, value.length);
	}

	private static void writeVarint(ByteArrayOutputStream out, int value) {
		while ((value & ~0x7F) != 0) {
			out.write((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.write(value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(isMessageType(CinMessageType.CinResponse) ? "response " : "request ");
		sb.append(method);
		for (CinHeader header : headers)
			sb.append("\n  ").append(header);
		for (CinBody body : bodys)
			sb.append("\n  ").append(body);
		return sb.toString();
	}
}
